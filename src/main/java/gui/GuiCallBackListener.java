/*
 * The single callback through which controls report an event, handing back the object registered
 * with the listener.
 */
package gui;

/**
 * 控件回调接口
 */
public interface GuiCallBackListener {
	public void onCallBack(Object obj);
}
