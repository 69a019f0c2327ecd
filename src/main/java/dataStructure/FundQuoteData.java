package dataStructure;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/**
 * 基金净值 (reply type 57): rows of fund NAVs, the open-end funds' latest (opennav.do) or one
 * fund's history, oldest first (historynav). Row i is fund m_sCode[i], m_sName[i] on m_nDate[i]
 * (yyyyMMdd): its unit NAV, accumulated NAV and the unit NAV of the trading day before, scaled by
 * 10000.
 */
public class FundQuoteData {
	public int m_Len;
	public String[] m_sCode = new String[0], m_sName = new String[0];
	public int[] m_nDate, m_nNav, m_nTotalNav, m_nPreNav;

	public void unpack(byte[] buf, int start) {
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(buf, start, buf.length - start));
			int n = in.readShort();
			String[] c = new String[n], s = new String[n];
			int[] d = new int[n], v = new int[n], t = new int[n], p = new int[n];
			for (int i = 0; i < n; i++) {
				c[i] = CodeInfo.readStr(in);
				s[i] = CodeInfo.readStr(in);
				d[i] = in.readInt();
				v[i] = in.readInt();
				t[i] = in.readInt();
				p[i] = in.readInt();
			}
			m_sCode = c;
			m_sName = s;
			m_nDate = d;
			m_nNav = v;
			m_nTotalNav = t;
			m_nPreNav = p;
			m_Len = n;
		} catch (Exception e) {
			System.out.println("FundQuoteData " + e.toString());
		}
	}
}
