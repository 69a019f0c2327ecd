/*
 * One cell: text, its color, and a background skipped when -1.
 */
package listctrl;

/**
 * 列表的一个单元格
 */
public class SubItem {
	public String strText;
	public int strColor;
	public int bgColor;
}
