/*
 * Keeps tagged records in one MIDP record store through a single shared instance. Each record
 * starts with a tag byte, the b argument, such as one of the RMS_ constants, followed by its
 * payload. Every lookup enumerates all records and compares that first byte. getRecordStore must
 * be called first to open the store into rs; until then the other methods return -1, false or an
 * empty result. close closes the store but leaves rs assigned.
 */
package tools;

import app.AppInfo;

import java.util.Vector;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public class Rms
{
	private RecordStore			rs;
	public static byte			RMS_TRADE_KEY				= 0x10;
	public static byte			RMS_USER_NAME				= 0x11;
	public static byte			RMS_HAS_STORE_USER_NAME		= 0x12;
	public static byte			RMS_USER_TYPE				= 0x14;
	public static byte			RMS_SAFE_LOGIN_TYPE			= 0x15;
	public static byte			RMS_REG_PHONE				= 0x20;
	public static byte			RMS_REG_CERTIFICATE			= 0x21;
	public static byte			RMS_TRADE_SHOP				= 0x22;
	public static byte			RMS_HAS_SELECTED_OPERATOR	= 0x23;
	public static byte			RMS_TIME_STAMP				= 0x24;
	public static byte			RMS_ZAS						= 0x25;
	public static byte			RMS_ZHKS					= 0x26;
	public static byte			RMS_DEFAULT_OPTION			= 0x27;
	public static byte			RMS_CONTRL					= 0x28;
	public static byte			RMS_SYSTEMSET				= 0x29;
	public static byte			RMS_UPDATE_TIME				= 0x2A;
	public static byte			RMS_MVSTATE					= 0x2B;
	public static byte			RMS_USER_ID					= 0x2C;
	public static byte			RMS_ZFS						= 0x2D;
	public static byte			RMS_HISTORY_USERNAME		= 0x2E;
	public static final byte	RMS_MADENG_INFO				= 0x13;
	
	private static Rms			instance;

	private Rms()
	{
	}

	public static Rms getInstance()
	{
		if (instance == null)
			instance = new Rms();
		return instance;
	}

	/**
	 * Opens the store named by RECORD_STORE, creating it if absent, and replaces rs on every call.
	 */
	public synchronized RecordStore getRecordStore() throws Exception
	{
		rs = RecordStore.openRecordStore(RECORD_STORE, true);
		return rs;
	}

	public synchronized void close()
	{
		if (rs != null)
		{
			try
			{
				rs.closeRecordStore();
			}
			catch (Exception ex)
			{
			}
		}
	}

	/**
	 * Overwrites the first record whose tag byte equals b, or appends a new one if none has it.
	 * Example: b 0x11 with item {0x41, 0x42} stores {0x11, 0x41, 0x42}. Returns the record id, or
	 * -1 when rs is null or the store throws.
	 */
	public synchronized int addRecordItem(byte[] item, byte b)
	{
		int index = -1;
		if (rs == null)
		{
			return index;
		}
		try
		{
			byte[] input = { b };
			input = BytesTools.appendBytes(input, item);
			RecordEnumeration re = rs.enumerateRecords(null, null, false);
			while (re.hasNextElement())
			{
				int nIndex = re.nextRecordId();
				byte[] temp = rs.getRecord(nIndex);
				if (temp != null && temp.length > 0 && temp[0] == b)
				{
					rs.setRecord(nIndex, input, 0, input.length);
					re.destroy();
					return nIndex;
				}
			}
			re.destroy();
			index = rs.addRecord(input, 0, input.length);
		}
		catch (Exception ex)
		{
		}
		return index;
	}

	/**
	 * Always appends a new record, even when the tag already exists. Each element's string form is
	 * encoded with AppInfo.RECORD_STORE_ENCODING and joined with no separator, skipping null and
	 * empty-string elements, so "ab", "", "cd" gives the tag followed by "abcd".
	 */
	public synchronized int addRecordItem(Vector item, byte b)
	{
		int index = -1;
		if (rs == null)
		{
			return index;
		}
		try
		{
			byte[] input = { b };
			for (int i = 0; i < item.size(); i++)
			{
				Object obj = item.elementAt(i);
				if (obj != null && !obj.equals(""))
				{
					input = BytesTools.appendBytes(input, obj.toString().getBytes(AppInfo.RECORD_STORE_ENCODING));
				}
			}
			index = rs.addRecord(input, 0, input.length);
		}
		catch (Exception ex)
		{
		}
		return index;
	}

	/**
	 * Deletes at most one record: the first one tagged b for which BytesTools.findSubBytesPos with
	 * item returns above 0. Returns true even when nothing matched, and false only when rs is null
	 * or an exception occurs, such as an empty record making record[0] fail.
	 */
	public synchronized boolean delRecordItem(byte[] item, byte b)
	{
		if (rs == null)
		{
			return false;
		}
		try
		{
			RecordEnumeration re = rs.enumerateRecords(null, null, false);
			while (re.hasNextElement())
			{
				int nIndex = re.nextRecordId();
				byte[] record = rs.getRecord(nIndex);
				if (record[0] == b)
				{
					if (BytesTools.findSubBytesPos(record, item) > 0)
					{
						rs.deleteRecord(nIndex);
						break;
					}
				}
			}
			return true;
		}
		catch (Exception ex)
		{
		}
		return false;
	}

	/**
	 * Deletes only the first record tagged b, and returns true whether or not one was found.
	 */
	public synchronized boolean delRecordItem(byte b)
	{
		if (rs == null)
		{
			return false;
		}
		try
		{
			RecordEnumeration re = rs.enumerateRecords(null, null, false);
			while (re.hasNextElement())
			{
				int nIndex = re.nextRecordId();
				byte[] record = rs.getRecord(nIndex);
				if (record[0] == b)
				{
					rs.deleteRecord(nIndex);
					break;
				}
			}
			return true;
		}
		catch (Exception ex)
		{
		}
		return false;
	}

	public synchronized byte[][] getItemAll(byte b)
	{
		Vector temp = getItemAllVector(b);
		int count = temp.size();
		byte[][] ret = new byte[count][];
		for (int i = 0; i < count; i++)
		{
			ret[i] = (byte[]) temp.elementAt(i);
		}
		return ret;
	}

	/**
	 * Collects the payload of every record tagged b, cutting off the tag byte through subBytes
	 * from offset 1. If the enumeration throws, the items gathered so far are returned, and the
	 * finally block destroys the enumeration in every case.
	 */
	public synchronized Vector getItemAllVector(byte b)
	{
		Vector temp = new Vector();
		if (rs == null)
		{
			return temp;
		}
		RecordEnumeration re = null;
		StringBuffer sb = new StringBuffer();
		try
		{
			
			re = rs.enumerateRecords(null, null, false);
			while (re.hasNextElement())
			{
				sb.append("Next is:[" + re.hasNextElement() + "]");
				byte[] b1 = re.nextRecord();
				sb.append("Text is:[" + new String(b1) + "]");
				if (b1 != null && b1.length > 0 && b1[0] == b)
					temp.addElement(BytesTools.subBytes(b1, 1, b1.length - 1));
			}
		}
		catch (Exception ex)
		{
		}
		finally
		{
			if (re != null)
			{
				try
				{
					re.destroy();
				}
				catch (Exception ex)
				{
				}
			}
		}
		return temp;
	}

	/**
	 * Deletes the records one by one but leaves the store itself open.
	 */
	public synchronized boolean clearRecordStore()
	{
		if (rs == null)
		{
			return false;
		}
		try
		{
			RecordEnumeration re = rs.enumerateRecords(null, null, false);
			while (re.hasNextElement())
			{
				int nIndex = re.nextRecordId();
				rs.deleteRecord(nIndex);
			}
			return true;
		}
		catch (Exception ex)
		{
		}
		return false;
	}

	private static String	RECORD_STORE	= "ZHONGTOUZHENGQUAN_STOCK";

	
}
