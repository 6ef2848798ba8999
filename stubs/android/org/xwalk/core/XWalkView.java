// Stand-in for Crosswalk's org.xwalk.core.XWalkView, which no registry serves: a plain view over
// Android's own WebView, with JavaScript on as the site needs.
package org.xwalk.core;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class XWalkView extends WebView {

    public XWalkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
    }
}
