// Stand-in for the error view library, which no registry here serves: a view with a subtitle.
package tr.xip.errorview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ErrorView extends LinearLayout {

	public TextView subtitleView;

	public ErrorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.subtitleView = new TextView(context);
		addView(this.subtitleView);
	}

	public void setSubtitleColor(int color) {
		this.subtitleView.setTextColor(color);
	}
}
