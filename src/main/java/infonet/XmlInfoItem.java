package infonet;

/**
 * One information item: a ticker notice or an info-mine mark of the minute chart.
 */
public class XmlInfoItem {
	public String title;
	public String content;
	/**
	 * "HH:MM" or "HHMM".
	 */
	public String time;
}
