/*
 * Shows a lock screen that asks for the trade password again. A title, a read-only notice and a
 * masked entry sit in a focus panel above a tool bar with login and back items, all stacked in one
 * layer panel. The four-argument constructor lays out this frame, and setChangeCode then builds
 * the content. Both tool bar items call back into onCallBack with Integer tags. That method either
 * compares the entry with the login view's password, or clears and hides this view.
 */
package trade;

import app.AppInfo;

import gui.Gui;
import gui.GuiCallBackListener;
import gui.GuiChangeCode;
import gui.GuiFocusPanle;
import gui.GuiItem;
import gui.GuiLayerPanle;
import gui.GuiTextBox;
import gui.GuiTextEntry;
import gui.Rect;
import gui.TitleCtrl;
import gui.ToolsBar;

import javax.microedition.lcdui.Graphics;

import tools.FontTools;

/**
 * 交易重新登陆控件
 * 
 */
public class TradeReLoginView extends Gui {
    private GuiLayerPanle layer;

    private TitleCtrl title;

    private ToolsBar tBar;

    private GuiFocusPanle gf;

    private GuiTextBox tb;
    private GuiTextEntry te;
    GuiItem item1;
    // 返回
    GuiItem item2;

    private int fontH = FontTools.getHeight() + 6;

    private int gap = 10;

    private GuiChangeCode m_ChangeCode;

    private GuiCallBackListener gCallBackListener;

    private Object input;

    /**
     * The title sits at the top, fontH tall; the tool bar sits at the bottom, twice
     * AppInfo.fontHeight tall; the focus panel fills the rest. With h 320, fontH 22 and fontHeight
     * 16, the panel is 320 - 22 - 32 = 266 high.
     */
    public TradeReLoginView(int x, int y, int w, int h) {
        super(x, y, w, h);
        layer = new GuiLayerPanle(m_rect);
        title = new TitleCtrl(x, y, w, fontH);
        tBar = new ToolsBar(x, m_rect.m_nBottom - (AppInfo.fontHeight << 1), w,
                (AppInfo.fontHeight << 1));
        gf = new GuiFocusPanle(x, title.m_rect.m_nBottom, w, h
                - title.m_rect.m_nHeight - tBar.m_rect.m_nHeight);
        gf.setBgColor(0xebebeb);
    }

    /**
     * Builds none of the parts, so layer stays null.
     */
    public TradeReLoginView(Rect r) {
        super(r);
    }

    /**
     * Runs on every setChangeCode call; it creates new widgets and appends them to gf and layer
     * without clearing either, so it is meant to run once. The notice box is four lines tall and
     * the entry two.
     */
    private void init() {
        tb = new GuiTextBox(m_rect.m_nLeft + gap, m_rect.m_nTop + gap
                + title.m_rect.m_nHeight, m_rect.m_nWidth - (gap << 1),
                fontH << 2);
        tb.setBgColor(0xebebeb);
        tb.setRectColor(0xebebeb);
        tb
                .setData("为了保护您的资金帐户安全,长时间未使用委托交易将自动锁定.");
        tb.setEnable(false);
        te = new GuiTextEntry(tb.m_rect.m_nLeft, tb.m_rect.m_nBottom + gap,
                tb.m_rect.m_nWidth, fontH << 1);
        te.setTitle("请输入交易密码:");
        te.setLayout(20000);
        te.setInputType(10001);

        te.setChangeCode(m_ChangeCode);
        te.setInputPassWord(true);
        te.setFocus(true);

        gf.addItem(tb);
        gf.addItem(te);

        // 设置登陆符
        int x = tBar.m_rect.m_nLeft;
        item1 = new GuiItem(x, tBar.m_rect.m_nTop, FontTools.getFontWidth("登录"),
                tBar.m_rect.m_nHeight);
        item1.setItem("登录");
        // The Integer tag picks the branch in onCallBack: 0 for login, 1 for back.
        item1.setListener(this, new Integer(0));
        tBar.setLeftTools(item1);

        // 设置退出符
        x = tBar.m_rect.m_nRight - FontTools.getFontWidth("返回");
        item2 = new GuiItem(x, tBar.m_rect.m_nTop,
                FontTools.getFontWidth("返回"), tBar.m_rect.m_nHeight);
        item2.setItem("返回");
        item2.setListener(this, new Integer(1));
        tBar.setRightTop(item2);

        title.appendTitle("重新登录");
        layer.appendLayer(title);
        layer.appendLayer(gf);
        layer.appendLayer(tBar);

    }

    /**
     * Stores the change code before init so that the entry is built with it.
     */
    public void setChangeCode(GuiChangeCode g) {
        m_ChangeCode = g;
        init();
    }

    public String getPassWord() {
        return te != null ? te.getMessage() : "";
    }

    public void clean() {
        if (te != null) {
            te.setMessage("");
        }
    }

    /**
     * Turns password masking back on for both the change code and the entry; te exists only after
     * setChangeCode has stored m_ChangeCode.
     */
    public void setPassword() {
        if (te != null) {
            m_ChangeCode.setPassWord(true);
            te.setInputPassWord(true);
        }
    }

    public void paint(Graphics g) {
        layer.paint(g);
    }

    public boolean onKeyDown(short key) {
        boolean z = true;
        if (layer != null) {
            switch (key) {
            // Key 5 goes to the tool bar as key 6 instead of to the layer.
            case 5:
                tBar.onKeyDown((short) 6);
                break;
            default:
                z = layer.onKeyDown(key);
                break;
            }
        } else {
            z = true;
        }
        return z;
    }

    public boolean onKeyUp(short key) {
        return layer != null ? layer.onKeyUp(key) : true;
    }

    public boolean onPenDown(short x, short y) {
        if (layer != null) {
            // Masking is restored before each pen press is forwarded.
            setPassword();
            layer.onPenDown(x, y);
        }
        return true;
    }

    public boolean onPenMove(short x, short y) {
        if (layer != null) {
            layer.onPenMove(x, y);
        }
        return true;
    }

    public boolean onPenUp(short x, short y) {
        if (layer != null) {
            layer.onPenUp(x, y);
        }
        return true;
    }

    // 0: 登录, 1: 返回
    public void onCallBack(Object obj) {
        // Any tag that is not an Integer throws ClassCastException.
        int cases = ((Integer) obj).intValue();
        switch (cases) {
        case 0:
            if (AppInfo.mView.tView != null) {
                // These are cleared and set before the password comparison, so they change even
                // when the password is wrong.
                AppInfo.info = "";
                AppInfo.relogin = true;
                if (getPassWord().equals(
                        AppInfo.mView.tView.tLoginView.getPassWord())) {
                    AppInfo.mView.tView.ifShowRe = false;
                    // Restarts the idle timer from now after a successful login.
                    AppInfo.m_TradeUnuseTime = System.currentTimeMillis();
                    setShow(false);
                    clean();
                } else {
                    AppInfo.mView.gView.msgBox.setMessage("交易密码错误!");
                    AppInfo.mView.gView.msgBox.setShow(true);
                }

            }
            break;
        case 1:
            clean();
            AppInfo.mView.callSelf();
            setShow(false);
            break;
        default:
            break;
        }
    }

}
