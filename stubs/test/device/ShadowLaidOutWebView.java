// Stand-in for the web view's renderer, on the test class path only: Robolectric's WebView never
// measures or lays out, so this shadow gives it the size its parent offers and its laid-out frame.
// Its drawing cache is then a blank bitmap of that size; nothing is rendered.
package device;

import android.view.View;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(WebView.class)
public class ShadowLaidOutWebView extends ShadowWebView {

	@RealObject
	WebView view;

	@Implementation
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		ReflectionHelpers.callInstanceMethod(View.class, view, "setMeasuredDimension",
				ClassParameter.from(int.class, View.MeasureSpec.getSize(widthMeasureSpec)),
				ClassParameter.from(int.class, View.MeasureSpec.getSize(heightMeasureSpec)));
	}

	@Implementation
	protected boolean setFrame(int left, int top, int right, int bottom) {
		return Shadow.directlyOn(view, View.class, "setFrame", ClassParameter.from(int.class, left),
				ClassParameter.from(int.class, top), ClassParameter.from(int.class, right),
				ClassParameter.from(int.class, bottom));
	}
}
