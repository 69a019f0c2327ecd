package dataStructure;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/**
 * 板块排行数据 (reply type 51, when the rank view shows boards): short n, then per board, best
 * first: str name, int rise (the members' mean change, x10000 of the close), short members, and
 * its leading stock: code block, int preClose, int cur.
 */
public class RankBoardData {
	public int m_Len;
	public String[] m_sName;
	public int[] m_nRise, m_nCount, m_nPreCls, m_nCur;
	public CodeInfo[] m_CodeInfo;

	public void unpack(byte[] buf, int start) {
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(buf, start, buf.length - start));
			int n = in.readShort();
			m_sName = new String[n];
			m_nRise = new int[n];
			m_nCount = new int[n];
			m_nPreCls = new int[n];
			m_nCur = new int[n];
			m_CodeInfo = new CodeInfo[n];
			for (int i = 0; i < n; i++) {
				m_sName[i] = CodeInfo.readStr(in);
				m_nRise[i] = in.readInt();
				m_nCount[i] = in.readShort();
				m_CodeInfo[i] = CodeInfo.read(in);
				m_nPreCls[i] = in.readInt();
				m_nCur[i] = in.readInt();
			}
			m_Len = n;
		} catch (Exception e) {
			System.out.println("RankBoardData " + e.toString());
		}
	}
}
