package tools;

/**
 * One entry of /res/profile.txt as FileTools reads it: start tag, text, end tag.
 */
public class Base {
	public String sTag;
	public String content;
	public String eTag;
}
