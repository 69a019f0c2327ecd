package tools;

public class SMSTools {
	// GAP
	public boolean send(String number, String text) {
		return false;
	}
}
