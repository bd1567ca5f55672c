package com.lorsatix.mthink.filter;

import android.text.InputFilter;
import android.text.Spanned;

import java.io.UnsupportedEncodingException;

public class ByteLengthFilter implements InputFilter {
	private String charsetName;
	protected int maxBytes;


	public ByteLengthFilter(int maxSize, String charsetName) {
		maxBytes = maxSize;
		this.charsetName = charsetName;
	}

	/**
	 * Cuts the input so that the whole text stays within the byte limit.
	 * @param source  text being inserted
	 * @param start  start index in source
	 * @param end   end index in source
	 * @param dest  current text
	 * @param dstart start of the replaced range in dest
	 * @param dend   end of the replaced range in dest
	 * @return null to keep the input, "" to drop it, otherwise the part that fits
	 */
	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {

		// text as it would look after the edit
		String result = "";

		result += dest.subSequence(0, dstart);
		result += source.subSequence(start, end);

		result += dest.subSequence(dend, dest.length());

		// number of characters of source that still fit
		int keep = remainingLength(result) - (dest.length() - (dend - dstart));
		// Example, UTF-8, maxBytes 10: dest "abc" plus two 3-byte characters at the end is 9 bytes
		// for 5 chars, remaining 10-4=6, keep 6-3=3, so the input stays whole.
		if (keep <= 0) {
			return "";
		}
		else if (keep >= end - start) {
			return null; // keep original
		}
		else {
			return source.subSequence(start, start + keep);
		}
	}

	// character limit left once the extra bytes of multi-byte characters are counted
	protected int remainingLength(String s) {
		// Each character counts once plus its extra bytes, so all-ASCII text can reach maxBytes
		// characters.
		return maxBytes - (getByteLength(s) - s.length());
	}

	private int getByteLength(String s) {
		int size = 0;
		try {
			// An unsupported charset name leaves the length at 0.
			size = s.getBytes(charsetName).length;
		} catch (UnsupportedEncodingException e) {
		}
		return size;
	}
}
