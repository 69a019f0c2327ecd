/*
 * setView does all the setup: it builds the panel and text box, clears both tool bar sides, puts a
 * single 返回 on the right and hands this view to GeneralView for display. Pressing 返回 comes back to
 * onCallBack, which forwards inputBack to the listener from setBackEvent. Because that listener is
 * read only when 返回 is pressed, setBackEvent may come before or after setView. paint and input go
 * to the panel, so they need setView first.
 */
package view;

import gui.Gui;
import gui.GuiCallBackListener;
import gui.GuiFocusPanle;
import gui.GuiItem;
import gui.GuiTextBox;

import javax.microedition.lcdui.Graphics;

import tools.FontTools;

/**
 * 免责声明: the disclaimer text, with 返回 back to whoever opened it.
 */
public class DisclaimerView extends Gui {
	GeneralView gView;
	GuiFocusPanle fPanle;
	GuiTextBox tBox;
	GuiItem backItem;
	GuiCallBackListener backEvent;
	Object inputBack;
	private final int EVENT_BACK = 0;

	public DisclaimerView(int x, int y, int w, int h) {
		super(x, y, w, h);
	}

	public void setBackEvent(GuiCallBackListener backEvent, Object inputBack) {
		this.backEvent = backEvent;
		this.inputBack = inputBack;
	}

	/**
	 * Builds the page, puts 返回 on the tool bar and shows the page.
	 */
	public void setView(GeneralView g) {
		gView = g;
		fPanle = new GuiFocusPanle(m_rect.m_nLeft, m_rect.m_nTop, m_rect.m_nWidth, m_rect.m_nHeight);
		fPanle.setBgColor(0xEBEBEB);
		// Inset 5 pixels on every side, hence 10 taken off each dimension.
		tBox = new GuiTextBox(m_rect.m_nLeft + 5, m_rect.m_nTop + 5, m_rect.m_nWidth - 10, m_rect.m_nHeight - 10);
		tBox.setData("本软件提供的行情、资讯及其他信息仅供参考，不构成任何投资建议，据此操作，风险自担。\r"
				+ "因网络、通讯线路、设备故障等原因造成的信息延迟、中断或错误，本公司不承担责任。\r股市有风险，投资需谨慎。");
		tBox.setBgColor(0xEBEBEB);
		tBox.setRectColor(0xEBEBEB);
		tBox.setStringColor(0xFF000000);
		// The text box is the panel's only item and holds the focus.
		tBox.setFocus(true);
		fPanle.addItem(tBox);

		int x = gView.tBar.m_rect.m_nRight - FontTools.getFontWidth("返回");
		backItem = new GuiItem(x, gView.tBar.m_rect.m_nTop, FontTools.getFontWidth("返回"), gView.tBar.m_rect.m_nHeight);
		backItem.setItem("返回");
		backItem.setColors(0x61a4, 0x61a4, 0xfffffe, 0xfffffe, 0xffffff);
		backItem.setListener(this, new Integer(EVENT_BACK));
		// Both sides are cleared, so 返回 is the only tool bar item on this page.
		gView.cleanTBL();
		gView.cleanTBR();
		gView.setTBR(backItem);
		gView.title.cleanAll();
		gView.setTitle("免责声明");
		gView.setShow(this);
	}

	public void paint(Graphics g) {
		fPanle.paint(g);
	}

	public boolean onKeyDown(short key) {
		return fPanle.onKeyDown(key);
	}

	public boolean onPenDown(short x, short y) {
		return fPanle.onPenDown(x, y);
	}

	public boolean onPenMove(short x, short y) {
		return fPanle.onPenMove(x, y);
	}

	public void onCallBack(Object input) {
		// With no back listener stored, pressing 返回 does nothing.
		if (((Integer) input).intValue() == EVENT_BACK && backEvent != null) {
			backEvent.onCallBack(inputBack);
		}
	}
}
