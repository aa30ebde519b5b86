/*
 * Fragment base for the parts of a channel template: it stores the template it belongs to, an
 * optional attachment object and a flag telling whether it starts hidden. It serves itself as the
 * content fragment.
 */
package com.yy.mobile.ui.channeltemplate.component;

import android.support.v4.app.Fragment;

import com.yy.mobile.ui.BaseFragment;
import com.yy.mobile.ui.channeltemplate.ChannelTemplate;

public abstract class Component extends BaseFragment implements TemplateComponent {

    private ChannelTemplate template;
    private Object attachment;
    /**
     * Package-private, so classes in this package can set it directly; isInitHidden returns it.
     */
    boolean initHidden;
    
    public ChannelTemplate getTemplate() {
		return template;
	}
    
    @Override
	public void setTemplate(ChannelTemplate template) {
    	this.template = template;
    }

	public void setAttachment(Object attachment) {
		this.attachment = attachment;
	}
	
	public Object getAttachment() {
		return attachment;
	}

    @Override
    public Fragment getContent(){
        return this;
    }

    @Override
	public boolean isInitHidden() {
		return initHidden;
	}
	
	public void setInitHidden(boolean init) {
		this.initHidden = init;
	}
}
