/*
 * A rich text feature list holding only EMOTICON, built for a chat fragment that it keeps a
 * reference to.
 */
package com.yy.mobile.ui.channel;

import com.yy.mobile.richtext.RichTextManager;

import java.util.ArrayList;

class EmoticonFeatureList extends ArrayList<RichTextManager.Feature> {
	EmoticonFeatureList(ChatFragment chatfragment) {
		chatFragment = chatfragment;

		add(RichTextManager.Feature.EMOTICON);
	}

	final ChatFragment chatFragment;
}
