package com.lorsatix.mthink.activity;

import android.os.Parcel;
import android.os.Parcelable;

class MemberPopActivity$BundleChattRead implements Parcelable {
		
		public static final Parcelable.Creator CREATOR = new MemberPopBundleChattReadCreator() ;

		
		public String chatId;
		public String userId;
		
		public MemberPopActivity$BundleChattRead(final String chatId, final String userId) {
			this.chatId = chatId;
			this.userId = userId;
		}
		
		/**
		 * Reads chatId then userId, the same order writeToParcel writes them. Both orders must
		 * change together.
		 */
		public MemberPopActivity$BundleChattRead(Parcel parcel) {
			chatId = parcel.readString();
			userId = parcel.readString();
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(chatId);
			dest.writeString(userId);
		}
		
	}
