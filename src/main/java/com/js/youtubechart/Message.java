/*
 * Holds one feed entry: a title, a publication date parsed with a fixed RFC 822 style pattern, a
 * view-count description and a video link. From the link it derives a mobile page, an app-scheme
 * address and a thumbnail address by pulling out the video id. Setters trim text and turn bad
 * links or dates into unchecked exceptions. equals and hashCode use title, link, description and
 * date, while compareTo orders by date, newest first.
 */
package com.js.youtubechart;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Message implements Comparable<Message>
{

	private String title;

	private Date date;

	/**
	 * Shared by every instance for both parsing and formatting; the US locale keeps day and month
	 * names in English.
	 */
	static SimpleDateFormat FORMATTER = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US);

	private String description;

	private String link; 

	/**
	 * Parsed form of link, set together with it by setLink.
	 */
	private URL linkURL; 

	public String getTitle()
	{
		return title; 
	}

	public void setTitle(String title)
	{
		// The title must be non-null, since trim is called on it.
		this.title = title.trim(); 
	}

	public URL getLink()
	{
		return linkURL; 
	}

	/**
	 * Takes the id after the first v= up to the next &; a link containing watch?v=abc123&feature=x
	 * gives abc123. Without youtube.com and watch? in the link, or with nothing after v=, the
	 * original link is returned.
	 */
	public String getMobileLink()
	{
		String videoID = ""; 

		if((link.contains("youtube.com")) && link.contains("watch?"))
		{
			int found = link.indexOf("v="); 
			
			if(found != -1)
			{
				String videoIDs = link.substring(found + 2); 
				
				int found2 = videoIDs.indexOf("&"); 
				
				if(found2 != -1)
				{
					videoID = videoIDs.substring(0, found2); 
				}
				else
				{
					videoID = videoIDs; 
				}
			}
		}
		
		if(!videoID.equals(""))
		{
			return "http://m.youtube.com/#/watch?v="+videoID; 
		}
		else
		{
			return link; 
		}
	}
	
	/**
	 * Same id extraction, giving an app-scheme address, or an empty string when no id is found.
	 */
	public String getYoutubeLink()
	{
		String videoID = ""; 

		if((link.contains("youtube.com")) && link.contains("watch?"))
		{
			int found = link.indexOf("v="); 
			
			if(found != -1)
			{
				String videoIDs = link.substring(found + 2); 
				
				int found2 = videoIDs.indexOf("&"); 
				
				if(found2 != -1)
				{
					videoID = videoIDs.substring(0, found2); 
				}
				else
				{
					videoID = videoIDs; 
				}
			}
		}
		
		if(!videoID.equals(""))
		{
			return "youtube://"+videoID; 
		}
		else
		{
			return ""; 
		}
	}

	/**
	 * The URL is built first, so a malformed link leaves both fields unchanged and surfaces as a
	 * RuntimeException.
	 */
	public void setLink(String link)
	{
		try
		{
			this.linkURL = new URL(link); 
			this.link = link; 
		}
		catch (MalformedURLException e)
		{
			throw new RuntimeException(e); 
		}
	}

	public String getDescription()
	{
		// Strips a fixed word and every occurrence of views, then adds one views suffix; a stored
		// 1,234 views comes back as 1,234, two spaces and views.
		String result = description.replace("\u0e04\u0e23\u0e31\u0e49\u0e07", ""); 
		result = result.replace("views", ""); 
		
		return result + " views"; 
	}

	/**
	 * Thumbnail address for the extracted id, or a fixed placeholder image when no id is found.
	 */
	public String getImageSource()
	{
		String videoID = ""; 

		if((link.contains("youtube.com")) && link.contains("watch?"))
		{
			int found = link.indexOf("v="); 
			
			if(found != -1)
			{
				String videoIDs = link.substring(found + 2); 
				
				int found2 = videoIDs.indexOf("&"); 
				
				if(found2 != -1)
				{
					videoID = videoIDs.substring(0, found2); 
				}
				else
				{
					videoID = videoIDs; 
				}
			}
		}
		
		if(!videoID.equals(""))
		{
			return "http://i2.ytimg.com/vi/"+videoID+"/default.jpg";  
		}
		else
		{
			return "http://s.ytimg.com/yt/img/pixel-vfl3z5WfW.gif"; 
		}
	}
	
	public void setDescription(String description)
	{
		this.description = description.trim(); 
	}

	public String getDate()
	{
		return FORMATTER.format(date); 
	}

	public void setDate(String date)
	{
		// Pads with zeros until the text ends in 00, so a zone written as +07 becomes +0700 before
		// parsing.
		while(!date.endsWith("00"))
		{
			date += "0"; 
		}

		try
		{
			this.date = FORMATTER.parse(date.trim()); 
		}
		catch (ParseException e)
		{
			throw new RuntimeException(e); 
		}
	}

	/**
	 * Shallow copy: the copy shares the same Date and URL objects.
	 */
	public Message copy()
	{
		Message copy = new Message(); 
		copy.title = title; 
		copy.link = link; 
		copy.linkURL = linkURL; 
		copy.description = description; 
		copy.date = date; 
		return copy; 
	}

	public String toString()
	{
		return "Title: " + title + "\n\nLink: " + link + "\nDescription: "
				+ description; 
	}

	@Override
	public int hashCode()
	{
		final int prime = 31; 
		int result = 1; 
		result = prime * result + ((date == null) ? 0 : date.hashCode()); 
		result = prime * result
				+ ((description == null) ? 0 : description.hashCode()); 
		result = prime * result + ((link == null) ? 0 : link.hashCode()); 
		result = prime * result + ((title == null) ? 0 : title.hashCode()); 
		return result; 
	}

	@Override
	public boolean equals(Object obj)
	{
		if(this == obj)
			return true; 
		if(obj == null)
			return false; 
		if(getClass() != obj.getClass())
			return false; 
		Message other = (Message) obj; 
		if(date == null)
		{
			if(other.date != null)
				return false; 
		}
		else if(!date.equals(other.date))
			return false; 
		if(description == null)
		{
			if(other.description != null)
				return false; 
		}
		else if(!description.equals(other.description))
			return false; 
		if(link == null)
		{
			if(other.link != null)
				return false; 
		}
		else if(!link.equals(other.link))
			return false; 
		if(title == null)
		{
			if(other.title != null)
				return false; 
		}
		else if(!title.equals(other.title))
			return false; 
		return true; 
	}

	public int compareTo(Message another)
	{
		// Reversed arguments give descending order; a null argument counts as smaller than this
		// entry.
		if(another == null)
			return 1; 
		// sort descending, most recent first
		return another.date.compareTo(date); 
	}

}
