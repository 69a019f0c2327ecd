/*
 * Reads the bundled UTF-8 resource /res/profile.txt once, when the object is built, and turns each
 * entry of the form <start>content</end> into a Base. The sTag, content and eTag of each Base are
 * filled in, and the Base is appended to fileList. The constructor opens the stream, hands it to
 * the private parser, then closes it.
 */
package tools;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

public class FileTools
{
	public LinkList fileList;

	public FileTools()
	{
		InputStream reader = getClass().getResourceAsStream("/res/profile.txt");
		fileList = new LinkList();
		try
		{
			reader(new InputStreamReader(reader, "UTF-8"));
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			try
			{
				reader.close();
			}
			catch (Exception ex)
			{
			}
		}
		print();
	}

	private void reader(Reader reader)
	{
		if (reader != null)
		{
			try
			{
				int ch = 0;
				// Any text before the very first '<' belongs to no entry, so it is thrown away
				// instead of being stored as content.
				boolean first = true;
				boolean SorE = true;
				Base base = new Base();
				StringBuffer temp = new StringBuffer();
				// Example: "<a>hi</a>" sets sTag "a" at the first '>' and content "hi" at the
				// second '<'. The '/' is dropped, and eTag "a" is set at the last '>', which also
				// stores the Base. Line breaks are skipped everywhere.
				while (true)
				{
					// A slash is markup only right after '<', as in an end tag.
					int prev = ch;
					ch = reader.read();
					if (ch == '<' || ch == '>' || ch == '\r' || ch == '\n' || (ch == '/' && prev == '<'))
					{
						if (ch == '<')
						{
							if (first)
							{
								first = false;
								temp = new StringBuffer();
							}
							else
							{
								base.content = new String(temp);
								temp = new StringBuffer();
							}
						}
						else if (ch == '>')
						{
							// SorE stays true while the start tag's '>' is awaited and false while
							// the end tag's is, so every second '>' completes one entry.
							if (SorE)
							{
								base.sTag = new String(temp);
								SorE = false;
							}
							else
							{
								base.eTag = new String(temp);
								fileList.addNode(base);
								base = new Base();
								SorE = true;
							}
							temp = new StringBuffer();
						}
					}
					else if (ch == -1)
						break;
					else
						temp.append((char) ch);
				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}

	}

	private void print()
	{
		LinkList temp = fileList.getTopNode();
		while (temp != null)
		{
			temp = temp.nextNode(temp);
		}
	}
}
