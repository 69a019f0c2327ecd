package dataStructure;

import tools.StringTools;

/**
 * 表格页数据 (the whole ExpList reply body): UTF-8 lines split by '|'. The first line is the page
 * count, the current page (from 1) and the URLs of the previous and next pages ("" when none);
 * the second the column heads; each further line a row: its action (the code it opens), its trend
 * (+, - or =) and its cells.
 */
public class ExpListData {
	public int pageCount, curPage;
	public String prev, next;
	public String[] heads;
	public String[][] rows;

	public void unpack(byte[] buf) {
		try {
			String[][] t = StringTools.split(new String(buf, "UTF-8").trim(), "\n", "|");
			pageCount = Integer.parseInt(t[0][0]);
			curPage = Integer.parseInt(t[0][1]);
			prev = t[0][2];
			next = t[0][3];
			heads = t[1];
			rows = new String[t.length - 2][];
			System.arraycopy(t, 2, rows, 0, rows.length);
		} catch (Exception e) {
			System.out.println("ExpListData " + e.toString());
		}
	}
}
