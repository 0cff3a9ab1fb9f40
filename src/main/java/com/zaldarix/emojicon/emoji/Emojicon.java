/*
 * Holds one emoji as its text plus an int id and a char, and can be passed through an Android
 * Parcel. The static factories build instances from a char or a Unicode code point, and equality
 * and hashing use only the text.
 */
package com.zaldarix.emojicon.emoji;

import android.os.Parcel;
import android.os.Parcelable;

/**
* 数据模型之表情
*/

public class Emojicon implements Parcelable {
	public static final Creator<Emojicon> CREATOR = new Creator<Emojicon>() {
		public Emojicon createEmojicon(Parcel source) {
			return new Emojicon(source);
		}

		public Emojicon[] newEmojiconArray(int size) {
			return new Emojicon[size];
		}

		@Override
		public Emojicon createFromParcel(Parcel source) {
			return createEmojicon(source);
		}

		@Override
		public Emojicon[] newArray(int size) {
			return newEmojiconArray(size);
		}
	};
	private int codePoint;
	private char kind;
	private String emoji;

	private Emojicon() {}

	/**
	 * The first argument is stored in codePoint and the second in kind.
	 */
	public Emojicon(int kind, char value, String emoji) {
		this.codePoint = kind;
		this.kind = value;
		this.emoji = emoji;
	}

	public Emojicon(Parcel source) {
		codePoint = source.readInt();
		kind = (char) source.readInt();
		emoji = source.readString();
	}

	/**
	 * Both factories put the id in codePoint and leave kind at its zero char.
	 */
	public static Emojicon fromChar(char text, int id) {
		Emojicon emoji = new Emojicon();
		emoji.emoji = Character.toString(text);
		emoji.codePoint = id;
		return emoji;
	}

	public static Emojicon fromCodePoint(int point, int id) {
		Emojicon emoji = new Emojicon();
		emoji.emoji = codePointToString(point);
		emoji.codePoint = id;
		return emoji;
	}

	/**
	 * For example, 0x41 fits in one char and gives "A", while 0x1F600 needs two chars, so
	 * Character.toChars returns its surrogate pair.
	 */
	public static final String codePointToString(int codePoint) {
		return Character.charCount(codePoint) == 1?String.valueOf((char) codePoint):new String(Character.toChars(codePoint));
	}

	public int getCodePoint() {
		return this.codePoint;
	}

	public String getEmoji() {
		return this.emoji;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public boolean equals(Object o) {
		// Two instances with the same text compare equal even when their codePoint or kind differ.
		return o instanceof Emojicon && this.emoji.equals(((Emojicon)o).emoji);
	}

	@Override
	public int hashCode() {
		return this.emoji.hashCode();
	}

	/**
	 * The write order must match the Parcel constructor: codePoint, then kind widened to int, then
	 * emoji.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.codePoint);
		dest.writeInt(this.kind);
		dest.writeString(this.emoji);
	}
}
