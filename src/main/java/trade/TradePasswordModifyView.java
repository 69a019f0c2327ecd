/*
 * Builds and checks a form for changing the trade password: three masked entries for the old
 * password, the new one and its repeat, stacked in a focus panel. setView must come before init,
 * because init hands the host view's change code to each entry; setTitle and the two event setters
 * fill in the host's title and tool bar. canConfirm reads the three entries and returns the first
 * failing rule's message or "OK", and checkWordValue rejects new passwords that repeat or step too
 * regularly. paint and the input handlers forward to the panel only once init has built it.
 */
package trade;

import gui.Gui;
import gui.GuiButton;
import gui.GuiCallBackListener;
import gui.GuiFocusPanle;
import gui.GuiItem;
import gui.GuiTextEntry;
import gui.Rect;

import javax.microedition.lcdui.Graphics;

import tools.FontTools;

import view.GeneralView;

public class TradePasswordModifyView extends Gui {

    private GuiFocusPanle gFp;

    private GuiTextEntry oldPassword;

    private GuiTextEntry newPassword;

    private GuiTextEntry reNewPassword;

    private GuiCallBackListener gCallbackTradeOrderListener;

    private GuiButton order;

    private Object input;

    private GeneralView gView;

    /**
     * Margins in pixels, both between the panel edge and the entries and between stacked entries.
     */
    private int gapX = 10;

    private int gapY = 10;

    /**
     * One text line plus 4 pixels; each entry is twice this tall, so a 16-pixel font gives
     * 40-pixel entries.
     */
    private int pHeight = FontTools.getHeight() + 4;

    public TradePasswordModifyView(int x, int y, int w, int h) {
        super(x, y, w, h);
    }

    public TradePasswordModifyView(Rect r) {
        super(r);
    }

    public void setView(GeneralView gView) {
        this.gView = gView;
        this.gView.m_ChangeCode.setView(null);

    }

    public void setTitle() {
        gView.title.cleanAll();
        gView.title.appendTitle("修改密码");
    }

    /**
     * Puts a right-aligned "返回" item on the host tool bar, with its left edge at the bar's right
     * edge minus the text width. Nothing happens until setView has run.
     */
    public void setBackEvent(GuiCallBackListener gCallBackListener, Object obj) {
        if (gView != null) {
            int x;
            x = gView.tBar.m_rect.m_nRight - FontTools.getFontWidth("返回");
            GuiItem item1 = new GuiItem(x, gView.tBar.m_rect.m_nTop, FontTools
                    .getFontWidth("返回"), gView.tBar.m_rect.m_nHeight);
            item1.setItem("返回");
            item1.setListener(gCallBackListener, obj);
            gView.cleanTBR();
            gView.setTBRTop(item1);
        }
    }

    /**
     * Uses the listener and argument stored by setCallbackPasswordConfirmListener, so that must be
     * called first; otherwise the "确定" item gets whatever those fields hold, which is null at
     * start.
     */
    public void setOrderEvent() {
        if (gView != null) {
            int x;
            x = gView.tBar.m_rect.m_nLeft;
            GuiItem item1 = new GuiItem(x, gView.tBar.m_rect.m_nTop, FontTools
                    .getFontWidth("确定"), gView.tBar.m_rect.m_nHeight);
            item1.setItem("确定");
            item1.setListener(gCallbackTradeOrderListener, input);
            gView.cleanTBL();
            gView.setTBLTop(item1);
        }
    }

    public void setCallbackPasswordConfirmListener(
            GuiCallBackListener gCallBackListener, Object obj) {
        this.gCallbackTradeOrderListener = gCallBackListener;
        input = obj;
    }

    /**
     * Builds each widget only if it is null, so repeated calls reuse the widgets and keep typed
     * text; after free, the next call rebuilds them. gView must be set, since each entry takes
     * gView.m_ChangeCode.
     */
    public void init() {
        if (gFp == null) {
            gFp = new GuiFocusPanle(m_rect);
            gFp.setBgColor(0xebebeb);
        }

        if (oldPassword == null) {
            oldPassword = new GuiTextEntry(gFp.m_rect.m_nLeft + gapX,
                    gFp.m_rect.m_nTop + gapY, gFp.m_rect.m_nWidth - gapX * 2,
                    pHeight * 2);
            oldPassword.setTitle("原交易密码");
            oldPassword.setInputPassWord(true);
            oldPassword.setLayout(20000);
            oldPassword.setChangeCode(gView.m_ChangeCode);
            oldPassword.setFocus(true);
        }
        if (newPassword == null) {
            // Each entry starts gapY below the previous one's bottom and keeps its left edge and
            // width.
            newPassword = new GuiTextEntry(oldPassword.m_rect.m_nLeft,
                    oldPassword.m_rect.m_nBottom + gapY,
                    oldPassword.m_rect.m_nWidth, pHeight * 2);
            newPassword.setTitle("输入新交易密码");
            newPassword.setInputPassWord(true);
            newPassword.setNumberLimitation(10);
            newPassword.setLayout(20000);
            newPassword.setChangeCode(gView.m_ChangeCode);
        }
        if (reNewPassword == null) {
            reNewPassword = new GuiTextEntry(newPassword.m_rect.m_nLeft,
                    newPassword.m_rect.m_nBottom + gapY,
                    newPassword.m_rect.m_nWidth, pHeight * 2);
            reNewPassword.setTitle("重新输入交易密码");
            reNewPassword.setInputPassWord(true);
            reNewPassword.setNumberLimitation(10);
            reNewPassword.setLayout(20000);
            reNewPassword.setChangeCode(gView.m_ChangeCode);
        }

        // Clearing first stops repeated calls from adding the entries twice.
        gFp.delAll();
        gFp.addItem(oldPassword);
        gFp.addItem(newPassword);
        gFp.addItem(reNewPassword);
    }

    /**
     * Drops the widgets so the next init starts fresh; paint and the input handlers do nothing
     * until then.
     */
    public void free() {
        oldPassword = null;
        newPassword = null;
        reNewPassword = null;
        gFp = null;
        order = null;

    }

    public void clean() {
        oldPassword.setMessage("");
        newPassword.setMessage("");
        reNewPassword.setMessage("");
    }

    public String getOldPassword() {
        return oldPassword != null ? oldPassword.getMessage() : "";
    }

    public String getNewPassword() {
        return newPassword != null ? newPassword.getMessage() : "";
    }

    private String getReNewPassword() {
        return reNewPassword != null ? reNewPassword.getMessage() : "";
    }

    /**
     * The checks run in this order and the first failure's message is returned, so a wrong old
     * password is reported before an empty new one. curPassword must not be null. Only the
     * emptiness checks trim, so the length check also counts spaces.
     */
    public String canConfirm(String curPassword) {
        String oldP = getOldPassword();
        String newP = getNewPassword();
        String reNewP = getReNewPassword();
        if (oldP == null || oldP.trim().length() < 1) {
            return "原始密码不能为空";
        }
        if (!curPassword.equals(oldP)) {
            return "原始密码不正确";
        }
        if (newP == null || newP.trim().length() < 1) {
            return "新密码不能为空";
        }
        if (reNewP == null || reNewP.trim().length() < 1) {
            return "请在重新输入密码框，\r重新输入一次新密码";
        }
        if (newP.length() < 6) {
            return "新密码太短，请重新输入";
        }
        if (!checkWordValue(newP)) {
            return "新密码太简单，请重新输入";
        }
        if (!newP.equals(reNewP)) {
            return "重复输入不匹配，请重新输入";
        }
        return "OK";
    }

    public void paint(Graphics g) {
        if (gFp != null) {
            gFp.paint(g);
        }
    }

    public boolean onKeyDown(short key) {
        return gFp != null ? gFp.onKeyDown(key) : false;
    }

    public boolean onPenDown(short x, short y) {
        return gFp != null ? gFp.onPenDown(x, y) : false;
    }

    public boolean onPenMove(short x, short y) {
        return gFp != null ? gFp.onPenMove(x, y) : false;
    }

    /**
     * Walks each adjacent pair of characters: repeat counts equal pairs, and regular counts pairs
     * whose step equals the previous pair's step. More than three of either fails. "123456" has
     * steps 1,1,1,1,1, giving regular 4, so it fails; "123457" gives regular 3 and passes;
     * "aaaaa1" has four equal pairs and fails.
     */
    private boolean checkWordValue(String word) {
        if (word == null || word.trim().length() < 1) {
            return false;
        }
        StringBuffer sb = new StringBuffer(word);
        int repeat = 0;
        int regular = 0;
        int lastStep = 0;
        for (int i = 0; i < sb.length(); i++) {
            char a = sb.charAt(i);
            // The last character has no successor, so the loop stops before reading past the end.
            if (i + 1 >= sb.length()) {
                break;
            }
            char b = sb.charAt(i + 1);

            if (a == b) {
                repeat++;
            }
            // The first pair only records a step; matching starts with the second pair.
            if (i == 0) {
                lastStep = b - a;
            } else {
                if (lastStep == b - a) {
                    regular++;
                }
                lastStep = b - a;
            }
        }
        if (repeat > 3) {
            return false;
        }
        if (regular > 3) {
            return false;
        }
        return true;
    }

}
