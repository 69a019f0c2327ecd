/*
 * Shows an online-update page. init builds a focus panel holding a status text box, an update
 * button when AppInfo.appUpdate parses to more than 1, and a second text box with support and
 * release text filling the rest of the height. The button's listener delivers EVENT_ORDER to
 * onCallBack, which asks the platform to open AppInfo.appUpdateUrl and then starts a thread that
 * shows a wait message, sleeps three seconds, quits the application and requests the URL again.
 * init must run before paint or pen input, since fPanle is only created there.
 */
package view;

import app.AppInfo;
import app.Stock;

import gui.Gui;
import gui.GuiButton;
import gui.GuiCallBackListener;
import gui.GuiFocusPanle;
import gui.GuiTextBox;
import gui.Rect;

import javax.microedition.lcdui.Graphics;

import tools.FontTools;

public class UpDateView extends Gui {
    GuiButton updateButton;
    GuiCallBackListener backEvent;
    Object backObj;
    String bTitle;
    GuiFocusPanle fPanle;
    /**
     * Row height: font height plus 6 pixels; the text boxes are three rows tall and the button one
     * row.
     */
    final int fHeight;
    String[] sUpdate;
    GuiTextBox tBox;
    GuiTextBox tBox1;
    /**
     * Tag given to the button's listener and matched in onCallBack.
     */
    private final int EVENT_ORDER = 1048577;

    public UpDateView(int x, int y, int w, int h) {
        super(x, y, w, h);
        this.fHeight = AppInfo.fontHeight + 6;
        this.bTitle = "在线升级";
        // [0] is the up-to-date message and [1] the outdated prompt, one of which init shows; [2]
        // and [3] are joined for the lower box.
        this.sUpdate = new String[]{"您的软件已经是最新版本！", "您的软件已经不是最新版本，可以点击\"在线升级\"，程序将自动访问软件下载地址", "如果您有任何问题，请致电示例金融客服电话：400-000-0000进行咨询，感谢使用经典版V2.0。", "\r本版本发布时间："};
    }

    /**
     * Same texts as the other constructor; both must be changed together.
     */
    public UpDateView(Rect r) {
        super(r);
        this.fHeight = AppInfo.fontHeight + 6;
        this.bTitle = "在线升级";
        this.sUpdate = new String[]{"您的软件已经是最新版本！", "您的软件已经不是最新版本，可以点击\"在线升级\"，程序将自动访问软件下载地址", "如果您有任何问题，请致电示例金融客服电话：400-000-0000进行咨询，感谢使用经典版V2.0。", "\r本版本发布时间："};
    }

    public void init() {
        int ty;
        this.fPanle = new GuiFocusPanle(this.m_rect.m_nLeft, this.m_rect.m_nTop, this.m_rect.m_nWidth, this.m_rect.m_nHeight);
        this.fPanle.setBgColor(15461355);
        // A value such as "2" shows the outdated prompt and button, while "1" or "0" shows the
        // up-to-date message; a null or non-numeric value makes parseInt throw, so init does not
        // finish.
        if (Integer.parseInt(AppInfo.appUpdate) > 1) {
            this.tBox = new GuiTextBox(this.m_rect.m_nLeft, this.m_rect.m_nTop, this.m_rect.m_nWidth - 10, this.fHeight * 3);
            this.tBox.setBgColor(15461355);
            this.tBox.setRectColor(15461355);
            this.tBox.setStringColor(-16777216);
            this.tBox.setData(this.sUpdate[1]);
            this.tBox.setEnable(false);
            this.tBox.SetShowScrollbar(false);
            // The button sits directly under the status box, inset 5 pixels, exactly as wide as
            // its label.
            this.updateButton = new GuiButton(this.m_rect.m_nLeft + 5, this.tBox.m_rect.m_nBottom, FontTools.getFontWidth(this.bTitle), this.fHeight);
            this.updateButton.setLable(this.bTitle);
            this.updateButton.FColor = -16777216;
            this.updateButton.setFocus(true);
            this.updateButton.setListener(this, new Integer(EVENT_ORDER));
            // ty is the top of the lower box, 5 pixels below whichever item ends the upper part.
            ty = this.updateButton.m_rect.m_nBottom + 5;
            this.fPanle.addItem(this.updateButton);
        } else {
            this.tBox = new GuiTextBox(this.m_rect.m_nLeft, this.m_rect.m_nTop, this.m_rect.m_nWidth - 10, this.fHeight * 3);
            this.tBox.setBgColor(15461355);
            this.tBox.setRectColor(15461355);
            this.tBox.setStringColor(-16777216);
            this.tBox.setData(this.sUpdate[0]);
            this.tBox.SetShowScrollbar(false);
            ty = this.tBox.m_rect.m_nBottom + 5;
        }
        // The lower box's height is bottom minus ty, so it takes all remaining space.
        this.tBox1 = new GuiTextBox(this.m_rect.m_nLeft, ty, this.m_rect.m_nWidth - 10, this.m_rect.m_nBottom - ty);
        this.tBox1.setBgColor(15461355);
        this.tBox1.setRectColor(15461355);
        this.tBox1.setStringColor(-16777216);
        this.tBox1.setData(this.sUpdate[2] + this.sUpdate[3] + "20110331");
        this.tBox1.setEnable(false);
        this.tBox1.SetShowScrollbar(false);
        // Both boxes are added after the button, so in the outdated case the panel holds button,
        // status box, info box in that order.
        this.fPanle.addItem(this.tBox);
        this.fPanle.addItem(this.tBox1);
    }

    public void setBackEvent(GuiCallBackListener back, Object obj) {
        this.backEvent = back;
        this.backObj = obj;
    }

    public void paint(Graphics g) {
        this.fPanle.paint(g);
    }

    public boolean onKeyDown(short key) {
        boolean bRet;
        // Key 5 acts only when the button exists; its listener is set again before the key is
        // forwarded.
        if (key == 5 && this.updateButton != null) {
            this.updateButton.setListener(this, new Integer(EVENT_ORDER));
            this.updateButton.onKeyDown(key);
            bRet = true;
        } else if ((key == 2 || key == 1) && this.tBox1 != null) {
            this.tBox1.onKeyDown(key);
            bRet = true;
        } else {
            // Other keys are not consumed and are not passed to the panel.
            bRet = false;
        }
        return bRet;
    }

    public boolean onPenDown(short x, short y) {
        return this.fPanle.onPenDown(x, y);
    }

    public boolean onPenMove(short x, short y) {
        return this.fPanle.onPenMove(x, y);
    }

    public void onCallBack(Object obj) {
        if (obj != null) {
            switch (((Integer) obj).intValue()) {
                case EVENT_ORDER:
                    try {
                        try {
                            // Any Throwable from this first request is swallowed so the quit
                            // thread still starts.
                            AppInfo.m_MiDlet.platformRequest(AppInfo.appUpdateUrl);
                        } catch (Throwable th) {
                        }
                        // Each way out of the try block below requests the URL once more: after a
                        // normal quit, after an Exception, and before rethrowing any other
                        // Throwable.
                        new Thread() {
                            public void run() {
                                try {
                                    AppInfo.mView.gView.msgBox.setMessage("请稍候...");
                                    Thread.sleep(3000);
                                    Stock.quitApp();
                                } catch (Exception e) {
                                    try {
                                        AppInfo.m_MiDlet.platformRequest(AppInfo.appUpdateUrl);
                                        return;
                                    } catch (Exception e2) {
                                        return;
                                    }
                                } catch (Throwable th2) {
                                    try {
                                        AppInfo.m_MiDlet.platformRequest(AppInfo.appUpdateUrl);
                                    } catch (Exception e3) {
                                    }
                                    throw th2;
                                }
                                try {
                                    AppInfo.m_MiDlet.platformRequest(AppInfo.appUpdateUrl);
                                } catch (Exception e4) {
                                }
                            }
                        }.start();
                        return;
                    } catch (Exception e) {
                        return;
                    }
                // Unknown tags are ignored.
                default:
                    return;
            }
        }
    }
}
