// Stand-in for the AdWhirl ad mediation SDK's banner view: an empty layout that shows no ad.
package com.adwhirl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdWhirlLayout extends FrameLayout {

	public interface AdWhirlInterface {
		void adWhirlGeneric();
	}

	public AdWhirlLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdWhirlInterface(AdWhirlInterface adWhirlInterface) {
	}

	public void setMaxWidth(int width) {
	}

	public void setMaxHeight(int height) {
	}
}
