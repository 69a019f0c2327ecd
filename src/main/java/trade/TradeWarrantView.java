/*
 * Drives a warrant exercise form: a code entry, a name label, a price entry, an available-quantity
 * label and a quantity entry, stacked in a focus panel. setView and setCallBackListListener must
 * come before init, which hands the host's change code and the code entry's callback to the
 * widgets. setLoginInfo fills a market-type table and setInfo fills a quote table, both from
 * header-plus-rows string arrays; setInfo then writes the name, price and available quantity into
 * the form. The getters read form values and table lookups back. Input goes to the panel, except
 * pen presses while the host's order box is shown.
 */
package trade;

import gui.Gui;
import gui.GuiButton;
import gui.GuiCallBackListener;
import gui.GuiFocusPanle;
import gui.GuiItem;
import gui.GuiLabel;
import gui.GuiTextEntry;
import gui.Rect;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import tools.FontTools;

import view.GeneralView;

public class TradeWarrantView extends Gui {

    private GuiFocusPanle gFp;

    private GuiTextEntry stockID; // 股票ID

    private GuiLabel stockName; // 股票名

    private GuiTextEntry priceInput;

    private GuiLabel expectSize;

    private GuiTextEntry tradeSize;

    private GuiCallBackListener gCallBackNetTradeListener;

    private GuiCallBackListener gCallbackTradeOrderListener;

    private GuiButton order;

    private Object inputNetTrade;

    private Object inputTradeOrder;

    private GeneralView gView;

    private int gapX = 10;

    private int gapY = 10;

    private TradeView tView;

    private int pHeight = FontTools.getHeight() + 4;

    /**
     * Maps each header name to its value in the last data row passed to setInfo.
     */
    private Hashtable tradeInfo = new Hashtable(225);

    /**
     * Header names from setInfo's first row, in column order.
     */
    private Vector infoKeys = new Vector();

    /**
     * Maps each market type to its value from setLoginInfo; entries are never removed, so types
     * from earlier calls stay.
     */
    private Hashtable marketTypes = new Hashtable(225);

    public TradeWarrantView(int x, int y, int w, int h) {
        super(x, y, w, h);
    }

    public TradeWarrantView(Rect r) {
        super(r);
    }

    /**
     * The stored pair is used only when init creates the code entry, so calling this after the
     * entry exists does not change it.
     */
    public void setCallBackListListener(GuiCallBackListener gCallBackListener,
            Object obj) {
        gCallBackNetTradeListener = gCallBackListener;
        inputNetTrade = obj;
    }

    public void setView(GeneralView gView, TradeView tView) {
        this.tView = tView;
        this.gView = gView;
        this.gView.m_ChangeCode.setView(null);
    }

    /**
     * Stores the pair, then puts a "确定" item at the left end of the host tool bar when gView is
     * set.
     */
    public void setOrderEvent(GuiCallBackListener gCallBackListener, Object obj) {
        gCallbackTradeOrderListener = gCallBackListener;
        inputTradeOrder = obj;
        if (gView != null) {
            int x;
            x = gView.tBar.m_rect.m_nLeft;
            GuiItem item1 = new GuiItem(x, gView.tBar.m_rect.m_nTop, FontTools
                    .getFontWidth("确定"), gView.tBar.m_rect.m_nHeight);
            item1.setItem("确定");
            item1.setListener(gCallBackListener, obj);
            gView.cleanTBL();
            gView.setTBLTop(item1);
        }
    }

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
     * Entries are emptied, and the labels lose their "证券名称:" and "可用数量:" prefixes as well.
     */
    public void clean() {
        if (stockID != null) {
            stockID.setMessage("");
        }
        if (stockName != null) {
            stockName.setTitle("");
        }
        if (priceInput != null) {
            priceInput.setMessage("");
        }
        if (expectSize != null) {
            expectSize.setTitle("");
        }
        if (tradeSize != null) {
            tradeSize.setMessage("");
        }
    }

    /**
     * Only the widgets are dropped, for the next init to rebuild; tradeInfo and marketTypes
     * survive.
     */
    public void free() {
        stockID = null;
        stockName = null;
        priceInput = null;
        expectSize = null;
        tradeSize = null;
        order = null;
        gFp = null;
    }

    public void setTitle() {
        gView.title.cleanAll();
        gView.title.appendTitle("权证行权");
    }

    /**
     * Only null widgets are built, so typed values survive repeated calls until free, and gView
     * must be set. Each widget sits gapY below the one before it and shares the code entry's left
     * edge and width, which is 10 pixels narrower than the panel.
     */
    public void init() {
        if (gFp == null) {
            gFp = new GuiFocusPanle(m_rect);
            gFp.setBgColor(0xebebeb);
        }

        if (stockID == null) {
            stockID = new GuiTextEntry(gFp.m_rect.m_nLeft, gFp.m_rect.m_nTop
                    + gapY, gFp.m_rect.m_nWidth - 10, pHeight);
            stockID.setTitle("行权代码:");
            stockID.setInputType(10002);
            stockID.setNumberLimitation(6);
            stockID.setLayout(10000);

            stockID.setChangeCode(gView.m_ChangeCode);
            stockID.setCallBackListener(gCallBackNetTradeListener,
                    inputNetTrade);
        }

        if (stockName == null) {
            stockName = new GuiLabel(stockID.m_rect.m_nLeft,
                    stockID.m_rect.m_nBottom + gapY, stockID.m_rect.m_nWidth,
                    pHeight);
            stockName.setTitle("证券名称:");
            stockName.setBColor(0xebebeb);
            stockName.setFColor(0xff000000);
            stockName.setEnable(false);
        }
        if (priceInput == null) {
            priceInput = new GuiTextEntry(stockName.m_rect.m_nLeft,
                    stockName.m_rect.m_nBottom + gapY,
                    stockName.m_rect.m_nWidth, pHeight);
            priceInput.setChangeCode(gView.m_ChangeCode);
            priceInput.setTitle("行权价格:");
            priceInput.setFocus(false);
            priceInput.setPriceStyle(true);
        }

        if (expectSize == null) {
            expectSize = new GuiLabel(priceInput.m_rect.m_nLeft,
                    priceInput.m_rect.m_nBottom + gapY,
                    stockName.m_rect.m_nWidth, pHeight);
            expectSize.setBColor(0xebebeb);
            expectSize.setFColor(0xff000000);
            expectSize.setEnable(false);
            expectSize.setTitle("可用数量:");
        }
        if (tradeSize == null) {
            tradeSize = new GuiTextEntry(expectSize.m_rect.m_nLeft,
                    expectSize.m_rect.m_nBottom + gapY,
                    expectSize.m_rect.m_nWidth, pHeight);
            tradeSize.setInputType(10002);
            tradeSize.setLayout(10000);
            tradeSize.setTitle("行权数量:");
            tradeSize.setChangeCode(gView.m_ChangeCode);
        }
        // This is outside the null checks, so every init gives focus back to the code entry.
        stockID.setFocus(true);
        gFp.delAll();
        gFp.addItem(stockID);
        gFp.addItem(stockName);
        gFp.addItem(priceInput);
        gFp.addItem(expectSize);
        gFp.addItem(tradeSize);
    }

    /**
     * From column 1 on, row 0 lists the market types in order; in each later row, column j holds
     * the value for type j - 1, and column 0 is skipped. With rows {"a","K1","K2"} and
     * {"b","v1","v2"}, the table maps K1 to v1 and K2 to v2. A later row overwrites earlier
     * values, and a row longer than the header makes elementAt throw.
     */
    public void setLoginInfo(String[][] info) {
        Vector v = new Vector();
        if (info != null) {
            String[] strs;
            for (int i = 0; i < info.length; i++) {
                strs = info[i];
                for (int j = 0; j < (strs).length; j++) {
                    if (j >= 1) {
                        if (i < 1) {
                            marketTypes.put(strs[j], "");
                            v.addElement(strs[j]);
                        } else {
                            marketTypes.put(v.elementAt(j - 1), strs[j]);
                        }
                    }
                }
            }
        }
    }

    /**
     * Row 0 holds the keys, and each later row stores column j under key j, so only the last row's
     * values remain. A null info keeps the previous table, and the widgets are still refilled from
     * it.
     */
    public void setInfo(String[][] info) {
        if (info != null) {
            infoKeys = null;
            tradeInfo = null;
            System.gc();
            infoKeys = new Vector();
            tradeInfo = new Hashtable();

            for (int i = 0; i < info.length; i++) {
                String[] str = info[i];
                for (int j = 0; j < str.length; j++) {
                    if (i < 1) {
                        infoKeys.addElement(str[j]);
                        tradeInfo.put(str[j], "");
                    } else {
                        tradeInfo.put(infoKeys.elementAt(j), str[j]);
                    }
                }
            }
        }
        // Uses a full-width colon, unlike the label's first title; a missing name key is appended
        // as the text "null".
        if (stockName != null) {
            stockName.setTitle("证券名称："
                    + (String) (tradeInfo.get("股票名称")));
        }
        String pi;
        String pf;
        // The current price must be present: a missing key gives a NullPointerException. "12.345"
        // splits into "12" and "345" and is set back as "12.345"; a price without a point is set
        // as it is.
        int point = ((String) (tradeInfo.get("当前价"))).indexOf(".");
        pi = ((String) (tradeInfo.get("当前价"))).substring(0, point < 0 ? 0 : point);
        pf = ((String) (tradeInfo.get("当前价"))).substring(point + 1);
        if (priceInput != null) {
            priceInput.setMessage(point < 0 ? pf : pi + "." + pf);
        }
        if (expectSize != null) {
            expectSize.setTitle("可用数量:"
                    + (String) (tradeInfo.get("可用股数")));
        }

    }

    /**
     * Parses the "市场代码" value: missing or blank gives 0, and a non-numeric value throws
     * NumberFormatException.
     */
    public int getMarketTypeID() {
        String id = (String) (tradeInfo.get("市场代码"));
        return id != null && id.trim().length() > 0 ? Integer.parseInt(id) : 0;
    }

    /**
     * Looks up the row's "市场类别" in the setLoginInfo table; a missing category gives "", and a
     * category not in that table gives null.
     */
    public String getHolderID() {
        String type = (String) (tradeInfo.get("市场类别"));
        return type != null ? (String) (marketTypes.get(type)) : "";
    }

    /**
     * Returns the whole label title, including its "证券名称：" prefix, not just the name.
     */
    public String getStockName() {
        return stockName != null ? stockName.getTitle() : "";
    }

    public String getStockID() {
        return stockID != null ? stockID.getMessage() : "";
    }

    /**
     * The "0" and "0.0" defaults apply only before init or after free.
     */
    public String getWarrantSize() {
        return tradeSize != null ? tradeSize.getMessage() : "0";
    }

    public String getPrice() {
        return priceInput != null ? priceInput.getMessage() : "0.0";
    }

    public void paint(Graphics g) {
        if (gFp != null) {
            gFp.paint(g);
        }
    }

    public boolean onKeyDown(short key) {
        return gFp != null ? gFp.onKeyDown(key) : false;
    }

    /**
     * While the host's order box is showing, pen presses are swallowed so that the form underneath
     * stays unchanged.
     */
    public boolean onPenDown(short x, short y) {
        if (tView != null && tView.gView.gOrderBox != null
                && tView.gView.gOrderBox.isShow()) {
            return true;
        }
        return gFp != null ? gFp.onPenDown(x, y) : false;
    }

    public boolean onPenMove(short x, short y) {
        return gFp != null ? gFp.onPenMove(x, y) : false;
    }
}
