/*
 * Abstract base for stories, holding a StoryType and an optional title. equals requires the same
 * concrete class, the same type and an equal title. A Parcel stores the type as its ordinal, with
 * -1 for null, followed by the title, and the subclasses' Parcel constructors call Story(Parcel)
 * before reading their own fields.
 */
package com.nornetec.flamenco.model.story;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class Story implements Parcelable
{
	private final StoryType storyType;
	private final String    title;

	public Story(StoryType storyType, String title)
	{
		this.storyType = storyType;
		this.title = title;
	}

	public StoryType getStoryType()
	{
		return storyType;
	}

	public String getTitle()
	{
		return title;
	}

	@Override
	public boolean equals(Object o)
	{
		if(this == o)
		{
			return true;
		}
		// Because classes are compared with getClass, two different subclasses are never equal,
		// even when their type and title match.
		if(o == null || getClass() != o.getClass())
		{
			return false;
		}

		Story story = (Story) o;

		if(storyType != story.storyType)
		{
			return false;
		}
		return title != null ? title.equals(story.title) : story.title == null;
	}

	@Override
	public int hashCode()
	{
		int result = storyType != null ? storyType.hashCode() : 0;
		result = 31 * result + (title != null ? title.hashCode() : 0);
		return result;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// Only the ordinal is written, so changing the order of the StoryType constants changes
		// which constant a stored number maps back to.
		dest.writeInt(this.storyType == null ? -1 : this.storyType.ordinal());
		dest.writeString(this.title);
	}

	protected Story(Parcel in)
	{
		int tmpStoryType = in.readInt();
		// -1 maps back to null, and any other value indexes StoryType.values() directly.
		this.storyType = tmpStoryType == -1 ? null : StoryType.values()[tmpStoryType];
		this.title = in.readString();
	}
}
