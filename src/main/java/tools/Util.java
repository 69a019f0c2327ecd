/*
 * Static helpers that decode zero-terminated byte fields, XOR-mask buffers and format Calendar
 * values as zero-padded text.
 */
package tools;

import app.AppInfo;

import java.util.Calendar;

public class Util
{
	/**
	 * Decodes as UTF-8 the bytes from nStartPos up to the first 0 byte within nLen. For example,
	 * bytes 'A', 'B', 0, 'C' with start 0 and length 4 give "AB". Returns an empty string on
	 * error.
	 */
	public static String StringBytesToString(byte[] bSrc, int nStartPos, int nLen)
	{
		try
		{
			int nEndPos = nLen;
			for (int i = 0; i < nLen; i++)
			{
				if (bSrc[i + nStartPos] == 0)
				{
					nEndPos = i;
					break;
				}
			}
			return new String(bSrc, nStartPos, nEndPos, "UTF-8");
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return "";
	}

	/**
	 * Reads ASCII digits until a 0 byte or until nLen bytes are used, so '1', '2', '3', 0 gives
	 * 123. There is no sign or digit check.
	 */
	public static long StringBytesToLong(byte[] bSrc, int nStartPos, int nLen)
	{
		long nValue = 0;
		int nEndPos = nStartPos + nLen;
		for (int i = nStartPos; i < nEndPos; i++)
		{
			if (bSrc[i] == 0)
				break;
			nValue = nValue * 10 + (bSrc[i] - '0');
		}
		return nValue;
	}

	/**
	 * @param data
	 *            加密或解密的缓存
	 * @param key
	 *            密钥，按下标3到0循环使用
	 */

	public static void Dencrypt(byte[] data, byte[] key)
	{
		// Applying the same XOR key a second time undoes it, so Encrypt and Dencrypt are
		// interchangeable. data changes in place, and key needs at least four bytes.
		int len = data.length;
		int keylen = 3;
		for (int i = 0; i < len; i++)
		{
			data[i] = (byte) (data[i] ^ key[keylen]);
			keylen--;
			if (keylen < 0)
				keylen = 3;
		}
	}

	public static void Encrypt(byte[] data, byte[] key)
	{
		int len = data.length;
		int keylen = 3;
		for (int i = 0; i < len; i++)
		{
			data[i] = (byte) (data[i] ^ key[keylen]);
			keylen--;
			if (keylen < 0)
				keylen = 3;
		}
	}
	
	// 把日期转成yyyymmdd的格式
	public static String getYear(Calendar cData)
	{
		return String.valueOf(cData.get(Calendar.YEAR));
	}
	public static String getMonth(Calendar cData)
	{
		// Calendar.MONTH counts from 0.
		int month = cData.get(Calendar.MONTH)+1;
		return month<10?"0"+String.valueOf(month):String.valueOf(month);
	}
	/**
	 * Shifts the time by AppInfo.m_iOffsetMinute and wraps it within one day. Adding 1440 first
	 * keeps a negative offset from giving a negative minute. Example: 23:50 with offset 20 gives
	 * 2890 % 1440 = 10, that is "00:10".
	 */
	public static String getTime(Calendar cData)
	{
		int hour = cData.get(Calendar.HOUR_OF_DAY);
		int min = cData.get(Calendar.MINUTE);
		int tempT = 24*60;
		int currentMin = (hour*60+min+AppInfo.m_iOffsetMinute+tempT)%tempT;
		tempT = 60;
		hour = currentMin/tempT;
		String time = hour<10?"0"+String.valueOf(hour):String.valueOf(hour);
		time = time+":";
		min = currentMin % tempT;
		
		if(min<10)
		{
			time = time+"0"+String.valueOf(min);
		}
		else
		{
			time = time+String.valueOf(min);
		}
		return time;
	}
	public static String getDay(Calendar cData)
	{
		int day = cData.get(Calendar.DAY_OF_MONTH);
		return day<10?"0"+String.valueOf(day):String.valueOf(day);
	}
	public static String getYYYYMMDD(Calendar cData)
	{
		return getYear(cData) +getMonth(cData)+getDay(cData);
	}

	/**
	 * Both times are HHMM integers, so 930 to 1115 gives 2*60 + (15 - 30) = 105 minutes.
	 */
	public static int calcTimeDiffer(int startTime, int endTime) {
	    int dHour = (endTime / 100) - (startTime / 100);
	    int dMin = (endTime % 100) - (startTime % 100);

	    return dHour * 60 + dMin;
	}
}
