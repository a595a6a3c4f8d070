/*
 * Opens the friend collection dialog through the shared manager when clicked. The character, the
 * tab flags and an optional web tab URL are fixed when the listener is built and passed on
 * unchanged. The manager's enabled and showed flags decide whether a click does anything.
 */
package com.gi.playinglibrary.core.listeners;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.gi.playinglibrary.core.friendcollection.FriendCollectionManager;
import com.gi.playinglibrary.core.views.BasicView;

public class FriendCollectionListener implements View.OnClickListener {

	private Context context;
	private BasicView character;
	private boolean showTalkingToysTabOnFC;
	private boolean showTapTapKidsTabOnFC;
	private String webTabUrl;

	public FriendCollectionListener(Context context, BasicView character,boolean showTalkingToysTabOnFC, boolean showTapTapKidsTabOnFC) {
		// Without a URL, webTabUrl is passed on as null.
		this(context, character, showTalkingToysTabOnFC, showTapTapKidsTabOnFC, null);
	}

	public FriendCollectionListener(Context context, BasicView character,boolean showTalkingToysTabOnFC, boolean showTapTapKidsTabOnFC, String webTabUrl) {
		this.context = context;
		this.character = character;
		this.showTalkingToysTabOnFC = showTalkingToysTabOnFC;
		this.showTapTapKidsTabOnFC = showTapTapKidsTabOnFC;
		this.webTabUrl = webTabUrl;
	}

	@Override
	public void onClick(View v) {
		// Opens only if enabled and not already showing, so repeated taps do not stack dialogs.
		// Each click passes a new Handler on the calling thread, which replaces the manager's
		// stored handler.
		if (FriendCollectionManager.getInstance().isEnabled()  && !FriendCollectionManager.getInstance().isShowed())
			FriendCollectionManager.getInstance().showDialog(context,character,showTalkingToysTabOnFC ,showTapTapKidsTabOnFC, webTabUrl, new Handler());
		
	}


}
