/*
 * Fetches the client's control settings and server list from one or more quote servers, parses the
 * reply into AppInfo fields and saves them. The constructor narrows the candidate servers, run()
 * starts a 30-second timeout and sends one request per candidate through its own NetEngine, and
 * the first PageRD reply to arrive wins under a class-wide lock. That reply is parsed by
 * parserStruct: text values go through setTagValue and Market elements become MarketTime objects.
 * saveRms then stores the result and moves the UI on. canel stops every engine and the timer; the
 * Task timer retries once with the other connection mode, then reports failure.
 */
package renriVio;

import app.AppInfo;
import app.InfoPanel;
import app.WaitView;

import gui.Gui;

import java.io.ByteArrayInputStream;
import java.util.Calendar;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import pelvebex.HttpTools;
import pelvebex.NetEngine;
import pelvebex.NetEngineItem;
import pelvebex.ReceiveData;

import talriria.MarketTime;

import tools.Rms;
import tools.StringTools;

import view.MainView;
import view.SystemView;

import wml.WmlParser;

/**
 * 提供分析获取的控制信息和IP策略信息
 */
public class ParseVC implements Runnable {

    /**
     * Static, so it is shared by every instance: only the first reply is parsed, and nothing in
     * this class sets it back to true.
     */
    public static boolean firstData = true;
    private int count;
    public String curUrl;
    private int length;
    /**
     * Created lazily on the first parse with that reply's length and reused for later parses.
     */
    WmlParser parser; // 用于解析wml标签
    /**
     * Name of the latest start tag; the next non-blank text is assigned to it, then it is reset to
     * "", which setTagValue matches to no field.
     */
    String tag; //保存当前Tag名称
    TimerTask task; // 用于判断解析超时
    Timer timer;
    /**
     * True until the timeout task first fires; while true, a timeout switches connection mode and
     * retries instead of reporting an error.
     */
    boolean first = true;

    private Random random = new Random();

    /**
     * setTagValue refers to these names by index, so new names must be appended at the end to keep
     * the numbered positions valid.
     */
    String[] tagName = {"Update", "UpdateUrl", "SevLstVer", "CodeVer",// 0,1,2,3
            "Quote", "Trade", "JDBInfo", "JDBF10", "HaveMine", "Mine",// 4,5,6,7,8,9
            "MaDeng", "Friend", "JDBShortKey", "Advisor", "Newone",// 10,11,12,13,14,
            "JDBTableInfo", "JDBContactUs", "UserSelAccess", "Branch",// 15,16,17,18
            "RTComment", "Video", "Wap2Site", "School", "Education",// 19,20,21,22,23
            "JDBActivate", "JDBAuthLongin", "RegHelp",// 24,25,26
            "CustomerService", "SmsRecLog", "Subscription", "ShortKey",// 27,28,29,30
            "FundMarket", "OpenNav", "FundInfo", "TableInfo2", "HistoryNav",// 31,32,33,34,35
            "SyncTime",// 36
            "CM", "CT", "CU", "AuthFalg", "ConnectionType", "Info2", //37-42
            "CustomerServiceWml","TradeLoginType","SmsRegContent","SecService",
            "GoldInfo"
    //43-47
    };
    /**
     * Market elements carry their data in attributes rather than text, so parserStruct handles
     * them apart from tagName.
     */
    String marketTag = "Market";

    public boolean ifFirst = true;

    WaitView wView = null;
    SystemView sView = null;
    /**
     * Each row is {display name, server URL}; run() uses only column 1.
     */
    public String[][] QuoteUrls;

    /**
     * One engine per row that run() fills; slots beyond QuoteUrls.length stay null and stop()
     * skips them.
     */
    NetEngine[] ne;

    /**
     * The view's type decides which view receives error and save callbacks; any other Gui leaves
     * both null.
     */
    public ParseVC(Gui view, String[][] QuoteUrls) {
        ifFirst = true;
        first = true;
        if (view instanceof WaitView) {
            wView = (WaitView) view;
        } else if (view instanceof SystemView) {
            sView = (SystemView) view;
        }
        this.QuoteUrls = QuoteUrls;
        if (this.QuoteUrls != null && this.QuoteUrls.length > 0) {
            int len = this.QuoteUrls.length;
            int temIndex;
            // From the wait view with autoTestNetSPeed 0, only the current station is contacted.
            // The display name is read from AppInfo.QuoteUrls at the index found in the passed
            // array, so both need the same row order; if the station is absent, index 0 is used.
            if ((wView != null) && ((AppInfo.autoTestNetSPeed == 0))) {
                temIndex = 0;
                for (int i = 0; i < len; i++) {
                    if (AppInfo.netStation.equals(this.QuoteUrls[i][1])) {
                        temIndex = i;
                        break;
                    }
                }
                String[][] QuoteUrlsT = new String[1][2];
                QuoteUrlsT[0][0] = AppInfo.QuoteUrls[temIndex][0];
                QuoteUrlsT[0][1] = AppInfo.netStation;
                ne = new NetEngine[1];
                this.QuoteUrls = QuoteUrlsT;
            } else if (len > 3) {
                String[][] QuoteUrlsTT = delSameItem(this.QuoteUrls, AppInfo.netStation);
                int temLen = QuoteUrlsTT.length;
                String[][] QuoteUrlsRe = new String[3][2];
                int randomInt = random.nextInt(temLen);
                QuoteUrlsRe[0] = QuoteUrlsTT[randomInt];
                QuoteUrlsTT = delSameItem(QuoteUrlsTT, QuoteUrlsRe[0][1]);
                temLen = QuoteUrlsTT.length;
                randomInt = random.nextInt(temLen);
                QuoteUrlsRe[1] = QuoteUrlsTT[randomInt];
                temIndex = 0;
                for (int i = 0; i < len; i++) {
                    if (AppInfo.netStation.equals(this.QuoteUrls[i][1])) {
                        temIndex = i;
                        break;
                    }
                }
                QuoteUrlsRe[2][0] = AppInfo.QuoteUrls[temIndex][0];
                QuoteUrlsRe[2][1] = AppInfo.netStation;
                this.QuoteUrls = QuoteUrlsRe;
            }
            // Sized from the original count, so it can exceed the three rows kept above.
            ne = new NetEngine[len];
        } else {
            // With no list supplied, a single default entry is used and also published to
            // AppInfo.QuoteUrls.
            this.QuoteUrls = new String[1][2];
            this.QuoteUrls[0][0] = "总部行情：";
            this.QuoteUrls[0][1] = "http://203.0.113.10:8889/v2cnservice";
            ne = new NetEngine[1];
            AppInfo.QuoteUrls = this.QuoteUrls;
        }
    }

    /**
     * 删除相同的服务器，剩下的进行随机连接
     */
    private String[][] delSameItem(String[][] srcSS, String delurl) {
        // Drops every row whose URL column equals delurl and keeps the rest in order; delurl must
        // be non-null. Returns null for a null array.
        if (srcSS != null) {
            Vector vecS = new Vector();
            for (int i = 0; i < srcSS.length; i++) {
                if (!delurl.equals(srcSS[i][1])) {
                    vecS.addElement(srcSS[i]);
                }
            }
            String[][] resultURL = new String[vecS.size()][2];
            vecS.copyInto(resultURL);
            return resultURL;
        }
        return null;
    }


    /**
     * The timer is scheduled from a separate thread, so run() does not wait on it. Any exception
     * while building requests is only printed, and engines after the failing row are not set up.
     */
    public void run() {
        try {
            {
                new Thread() {
                    public void run() {
                        timer = new Timer();
                        task = new Task();
                        timer.schedule(task, 30000); // 服务器连接超时30s
                    }
                }.start();
            }
            AppInfo.initSteps[1] = true;
            for (int i = 0; i < QuoteUrls.length; i++) {
                ne[i] = new NetEngine();
                int index = QuoteUrls[i][1].indexOf(":", 5);
                String url = QuoteUrls[i][1].substring(0, index);
                // The host without a port is kept as the reply's identity; setTagValue later
                // matches it against the new server list to choose netStation.
                String station = url;
                url += ":8889/v2bin?";
                byte[] bSend = ("ver=AD001&SevLstVer=" + AppInfo.m_VCid
                        + "&CodeVer=" + AppInfo.m_ICid + "&custom=1234").getBytes();
                NetEngineItem item = new NetEngineItem(new PageRD(station), url,
                        bSend, false);
                // m_bGprsMode is flipped by Task on the first timeout, so a retry uses the other
                // connection type.
                if (AppInfo.m_bGprsMode == 1) {
                    ne[i].setWapGateway(true);
                } else {
                    ne[i].setWapGateway(false);
                }
                ne[i].setNetEngineItem(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //尝试重新连接
    private void reconn() {
        // Old engines are stopped before run() builds new ones and a new timer. first stays false,
        // so the next timeout is final.
        this.stop();
        new Thread(this).start();
    }

    /**
     * One instance per server, remembering which station answered.
     */
    private class PageRD implements ReceiveData {
        String sUrl;

        public PageRD(String sUrl) {
            this.sUrl = sUrl;
        }

        public void receiveData(byte[] bData) {
            // Locks on the class because firstData is static. curUrl must be set before parsing
            // because the Quote branch of setTagValue reads it. canel then stops the remaining
            // engines and the timer, so later replies are ignored.
            synchronized (ParseVC.class) {
                if (firstData) {
                    if (!AppInfo.ifCancel) {
                        AppInfo.initSteps[2] = true;
                        firstData = false;
                        curUrl = sUrl;
                        length = bData.length;
                        parserStruct(bData);
                        canel();
                        AppInfo.hasSelectOperator = true;
                        if (wView != null) {
                            wView.saveSelectedOperator(AppInfo.curOperator);
                            MainView.saveStateToRms();
                        } else if (sView != null) {
                            sView.saveConfig();
                        }
                    }
                }
            }
        }

        /**
         * Per-engine errors, timeouts and cancels are ignored; the overall Task timer decides
         * failure.
         */
        public void error() {
        }

        public void timeOut() {
        }

        public void cancel() {
        }
    } //class

    /**
     * Setting ifCancel makes receiveData skip later replies and stops a second Task firing from
     * reporting an error.
     */
    public void canel() {
        AppInfo.ifCancel = true; //终止线程标志
        this.stop();
        if (task != null) task.cancel();
        if (timer != null) timer.cancel();
    }

    // 停止所有服务器连接
    private void stop() {
        if (ne != null) {
            for (int i = 0; i < ne.length; i++) {
                if (ne[i] != null) {
                    ne[i].setNetEngineItem(null);
                    ne[i].stop();
                }
            }
        }
    }

    /**
     * Resetting first restores the one retry before failure. run() executes on the caller's thread
     * here.
     */
    public void getData() {
        first = true;
        run();
    }

    /**
     * 解析
     *
     * @param data
     *            (byte[]) 数据数组
     */
    public void parserStruct(byte[] data) {
        // Any exception, including a parse failure, shows the view's error message, and saveRms is
        // skipped.
        try {
            AppInfo.initSteps[1] = true;
            if (parser == null) {
                parser = new WmlParser(data.length);
            }
            parser.setInput(new ByteArrayInputStream(data), "UTF-8");
            int eventType = parser.getEventType();
            while (eventType != parser.END_DOCUMENT) {
                if (eventType != parser.START_DOCUMENT) {
                    if (eventType != parser.END_DOCUMENT) {
                        if (eventType == parser.START_TAG) {
                            tag = parser.getName();
                            if (tag.equals(marketTag)) {
                                // Attributes may come in any order. A missing one stays "", so
                                // Integer.parseInt throws and the whole parse fails.
                                int size = parser.getAttributeCount();
                                String fo = "";
                                String fc = "";
                                String ms = "";
                                String mId = "";
                                String so = "";
                                String sc = "";
                                for (int i = 0; i < size; i++) {
                                    String name = parser.getAttributeName(i);
                                    String value = parser.getAttributeValue(i);
                                    if (name.equals("firstopen"))
                                        fo = value;
                                    else if (name.equals("firstclose"))
                                        fc = value;
                                    else if (name.equals("id")) mId = value;
                                    else if (name.equals("midscale"))
                                        ms = value;
                                    else if (name.equals("secondopen"))
                                        so = value;
                                    else if (name.equals("secondclose"))
                                        sc = value;
                                }
                                MarketTime mt = new MarketTime(Integer
                                        .parseInt(mId), Integer.parseInt(fo),
                                        Integer.parseInt(fc), Integer
                                                .parseInt(ms), Integer
                                                .parseInt(so), Integer
                                                .parseInt(sc));
                                // Keeps the largest maxMinCount seen over all markets.
                                AppInfo.MaxMinCount = Math.max(
                                        AppInfo.MaxMinCount, mt.maxMinCount);
                                AppInfo.marketTimeVec.addElement(mt);
                            }
                        } else if (eventType == parser.END_TAG) {
                            String s = parser.getName();
                            // After a closing br the extra next() consumes the following event, so
                            // that event is never examined.
                            if (s.equals("br")) {
                                parser.next();
                            }
                        } else if (eventType == parser.TEXT) {
                            String s;
                            s = parser.getText().trim();
                            // Blank or br text is skipped. continue jumps past the advance at the
                            // bottom of the loop, because next() was already called here.
                            if (s.equals("br") || s.equals("\n")
                                    || s.equals("\n\n") || s.equals("")
                                    || s.equals(null)) {
                                eventType = parser.next();
                                continue;
                            }
                            // Non-blank text is assigned to the most recent start tag.
                            setTagValue(tag, s);
                            tag = "";
                        }
                    }
                }
                eventType = parser.next();
            }
            // Runs only after the whole document parsed without exception.
            saveRms();
        } catch (Exception e) {
            e.printStackTrace();
            if (wView != null) {
                wView.showErrorMsg();
            } else if (sView != null) {
                sView.showErrorMsg();
            }
        }
    }

    /**
     * 将Tag对应的值分别赋给相应参数
     *
     * @param name
     *            (String) Tag名称
     * @param text
     *            (String) Tag的值
     */
    private void setTagValue(String name, String text) {
        // Names that match no entry are ignored.
        if (name.equals(tagName[0]))
            AppInfo.appUpdate = text;
        else if (name.equals(tagName[1]))
            AppInfo.appUpdateUrl = text;
        else if (name.equals(tagName[2]))
            AppInfo.m_VCid = text;
        else if (name.equals(tagName[3]))
            AppInfo.m_ICid = text;
        else if (name.equals(tagName[4])) {
            AppInfo.m_sQuoteUrl = text;
            AppInfo.QuoteUrls = StringTools.split(AppInfo.m_sQuoteUrl, ",", "|");
            System.out.println("-------------------curUrl is:[" + curUrl + "]--------------------");
            if (curUrl != null) {
                AppInfo.hashQuoteUrls.clear();
                for (int i = 0; i < AppInfo.QuoteUrls.length; i++) {
                    String temp = AppInfo.QuoteUrls[i][1];
                    AppInfo.hashQuoteUrls.put(AppInfo.QuoteUrls[i][1], AppInfo.QuoteUrls[i][0]);
                    if (temp.indexOf(curUrl.trim()) > -1) {
                        AppInfo.netStation = AppInfo.QuoteUrls[i][1];
                    }
                }
            }
        } else if (name.equals(tagName[5]))
            AppInfo.m_sTradeUrl = ((text != null && !text.trim().endsWith("/")) ? (text.trim() + "/") : text);
        else if (name.equals(tagName[6]))
            AppInfo.m_sInfoUrl = text;
        else if (name.equals(tagName[7]))
            AppInfo.m_sF10Url = text;
        else if (name.equals(tagName[8]))
            AppInfo.m_sHaveMineUrl = text;
        else if (name.equals(tagName[9]))
            AppInfo.m_sMineUlr = text;
        else if (name.equals(tagName[10]))
            AppInfo.m_sMaDeng = text;
        else if (name.equals(tagName[11]))
            AppInfo.m_sFriendUrl = text;
        else if (name.equals(tagName[12]))
            AppInfo.m_sHelpUrl = text;
        else if (name.equals(tagName[13]))
            AppInfo.m_sAdvisorUrl = text;
        else if (name.equals(tagName[14]))
            AppInfo.m_sNewoneUrl = text;
        else if (name.equals(tagName[15]))
            AppInfo.m_sTableInfoUrl = text;
        else if (name.equals(tagName[16]))
            AppInfo.m_sContactUs = text;
        else if (name.equals(tagName[17]))
            AppInfo.m_sUserSelAccess = text;
        else if (name.equals(tagName[18]))
            AppInfo.m_sBranch = text;
        else if (name.equals(tagName[19]))
            AppInfo.m_sRTComment = text;
        else if (name.equals(tagName[20]))
            AppInfo.m_sVideo = text;
        else if (name.equals(tagName[21]))
            AppInfo.m_sWapSite = text;
        else if (name.equals(tagName[22]))
            AppInfo.m_sSchool = text;
        else if (name.equals(tagName[23]))
            AppInfo.m_sEducation = text;
        else if (name.equals(tagName[24])) {
            AppInfo.m_sReg = text;
            // A trailing "?" is ensured so query parameters can be appended; text must be
            // non-null.
            if (!AppInfo.m_sReg.endsWith("?")) AppInfo.m_sReg += "?";
        } else if (name.equals(tagName[25])) {
            AppInfo.m_sLogin = text;
            if (!AppInfo.m_sLogin.endsWith("?")) AppInfo.m_sLogin += "?";
        } else if (name.equals(tagName[26]))
            AppInfo.m_sRegHelp = text;
        else if (name.equals(tagName[27]))
            AppInfo.m_sCustomerService = text;
        else if (name.equals(tagName[28]))
            AppInfo.m_sSmsRecLog = text;
        else if (name.equals(tagName[29]))
            AppInfo.m_sSubscription = text;
        else if (name.equals(tagName[30]))
            AppInfo.m_sShortKey = text;
        else if (name.equals(tagName[31]))
            AppInfo.m_sFundMarket = text;
        else if (name.equals(tagName[32]))
            AppInfo.m_sOpenNav = (!text.endsWith("?") ? (text + "?") : text);
        else if (name.equals(tagName[33]))
            AppInfo.m_sFundInfo = text;
        else if (name.equals(tagName[34]))
            AppInfo.m_sProduction = text;
        else if (name.equals(tagName[35]))
            AppInfo.m_sHistoryNav = text;
        else if (name.equals(tagName[36])) {
            // 同步时间，格式 yyyyMMddHHmmss
            if (text != null && text.length() == 14) {
                try {
                    Calendar calendar = Calendar.getInstance();
                    int Curhour = calendar.get(Calendar.HOUR_OF_DAY);
                    int CurMinute = calendar.get(Calendar.MINUTE);
                    int CurSecond = calendar.get(Calendar.SECOND);

                    AppInfo.m_curYear = text.substring(0, 4); //year
                    AppInfo.m_curMonth = text.substring(4, 6); // month
                    AppInfo.m_curDay = text.substring(6, 8); //day
                    int SyncHour = Integer.parseInt(text.substring(8, 10));
                    int SyncMinute = Integer.parseInt(text.substring(10, 12));
                    int SyncSecond = Integer.parseInt(text.substring(12, 14));

                    // Offsets from local to server time. Example: server 10:05:30, local 10:03:50
                    // gives minutes 0*60+5-3=2 and seconds (5-3)*60+30-50=100. Hours do not enter
                    // the second offset. On bad digits the catch leaves the offsets unchanged,
                    // though year, month and day are already updated.
                    AppInfo.m_iOffsetMinute = (SyncHour - Curhour) * 60
                            + SyncMinute - CurMinute;
                    AppInfo.m_iOffsetSecond = (SyncMinute - CurMinute) * 60
                            + SyncSecond - CurSecond;
                } catch (Exception e) {
                }
            }
        } else if (name.equals(tagName[37])) {
            AppInfo.cm_number = text;
        } else if (name.equals(tagName[38])) {
            AppInfo.ct_number = text;
        } else if (name.equals(tagName[39])) {
            AppInfo.cu_number = text;
        } else if (name.equals(tagName[40])) {
            AppInfo.authFlag = text;
        } else if (name.equals(tagName[41])) {
            // Values other than wap and net leave the mode unchanged.
            if (text.equals("wap")) {
                AppInfo.m_bGprsMode = 1; // 通过wap网关
            } else if (text.equals("net")) {
                AppInfo.m_bGprsMode = 0; // 直接网络连接
            }
        } else if (name.equals(tagName[42])) {
            AppInfo.m_sZXSpecial = text;
        } else if (name.equals(tagName[43])) {
            AppInfo.m_sCustomerServiceWml = text;
        } else if (name.equals(tagName[44])) {
            AppInfo.tradeLoginType = text;

        }else if(name.equals(tagName[45])){
            AppInfo.m_sSmsRegContent=text;

        }else if (name.equals(tagName[46])){
            AppInfo.m_sSecService=text;

        }else if(name.equals(tagName[47])){
            AppInfo.m_sGoldInfo=text;
        }
    }

    /**
     * Joins the fields with "|||" in a fixed order, so position is each value's only key. A null
     * field is written as "null". SyncTime, SmsRegContent, SecService and GoldInfo are not stored.
     */
    private void saveRms() {
        try {
            String content = "";
            content += AppInfo.appUpdate + "|||";
            content += AppInfo.appUpdateUrl + "|||";
            content += AppInfo.m_VCid + "|||";
            content += AppInfo.m_ICid + "|||";
            content += AppInfo.m_sQuoteUrl + "|||";
            content += AppInfo.m_sTradeUrl + "|||";
            content += AppInfo.m_sInfoUrl + "|||";
            content += AppInfo.m_sF10Url + "|||";
            content += AppInfo.m_sHaveMineUrl + "|||";
            content += AppInfo.m_sMineUlr + "|||";
            content += AppInfo.m_sMaDeng + "|||";
            content += AppInfo.m_sFriendUrl + "|||";
            content += AppInfo.m_sHelpUrl + "|||";
            content += AppInfo.m_sAdvisorUrl + "|||";
            content += AppInfo.m_sNewoneUrl + "|||";
            content += AppInfo.m_sTableInfoUrl + "|||";

            content += AppInfo.m_sContactUs + "|||";
            content += AppInfo.m_sUserSelAccess + "|||";
            content += AppInfo.m_sBranch + "|||";
            content += AppInfo.m_sRTComment + "|||";
            content += AppInfo.m_sVideo + "|||";

            content += AppInfo.m_sWapSite + "|||";
            content += AppInfo.m_sSchool + "|||";
            content += AppInfo.m_sEducation + "|||";
            content += AppInfo.m_sReg + "|||";
            content += AppInfo.m_sLogin + "|||";

            content += AppInfo.m_sRegHelp + "|||";
            content += AppInfo.m_sCustomerService + "|||";
            content += AppInfo.m_sSmsRecLog + "|||";
            content += AppInfo.m_sSubscription + "|||";
            content += AppInfo.m_sShortKey + "|||";

            content += AppInfo.m_sFundMarket + "|||";
            content += AppInfo.m_sOpenNav + "|||";
            content += AppInfo.m_sFundInfo + "|||";
            content += AppInfo.m_sProduction + "|||";
            content += AppInfo.m_sHistoryNav + "|||";

            content += AppInfo.cm_number + "|||";
            content += AppInfo.ct_number + "|||";
            content += AppInfo.cu_number + "|||";
            content += AppInfo.authFlag + "|||";
            content += AppInfo.m_sZXSpecial + "|||";
            content += AppInfo.m_sCustomerServiceWml + "|||";
            content += AppInfo.tradeLoginType;

            Rms.getInstance().addRecordItem(content.getBytes(),
                    Rms.RMS_CONTRL);
            if (wView != null) {
                // Only the wait view advances: an appUpdate above 1 shows InfoPanel, otherwise the
                // progress bar is cleared and registration opens. A null or non-numeric appUpdate
                // throws, is caught, and shows nothing.
                if (Integer.parseInt(AppInfo.appUpdate) > 1) {
                    AppInfo.display.setCurrent(new InfoPanel());
                } else {
                    AppInfo.progressW = 0;
                    AppInfo.ifShowPGS = false;
                    AppInfo.mView.showRegView();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 连接超时：首次超时切换连接方式重连，再次超时则报错
    private class Task extends TimerTask {

        /**
         * Locks on this task instance, not on the class lock used by receiveData.
         */
        public void run() {
            synchronized (this) {
                // Second firing: if no reply cancelled the round, all engines stop and the failure
                // is shown. A system view shows its error; otherwise a user who has chosen an
                // operator and logged in goes to the system view, and anyone else sees the wait
                // view's error.
                if (!first) {
                    if (!AppInfo.ifCancel) {
                        // 服务器无法连接
                        canel();
                        AppInfo.progressW = 0;
                        AppInfo.ifShowPGS = false;
                        AppInfo.ifCancel = true;
                        if (sView != null) {
                            sView.showErrorMsg();
                        } else {
                            if (AppInfo.hasSelectOperator && AppInfo.ifLoginSuccess) {
                                AppInfo.mView.CallSystemView();
                            } else if (wView != null) {
                                wView.showErrorMsg();
                            }
                        }


                    }
                } else {
                    // First firing: clears the cancel flag and flips both the GPRS mode (1 to 0 or
                    // 0 to 1) and HttpTools.isWapGateway. reconn() then restarts every request
                    // with a fresh timer.
                    first = false;
                    AppInfo.ifCancel = false;
                    AppInfo.m_bGprsMode = AppInfo.m_bGprsMode == 1 ? (byte) 0 : (byte) 1;
                    HttpTools.isWapGateway = !HttpTools.isWapGateway;
                    reconn();
                }
            }
        }
    }
}
