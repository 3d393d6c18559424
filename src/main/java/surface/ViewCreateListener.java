/*
 * Callback that receives the SurfaceView once it has been created.
 */
package surface;

import android.view.SurfaceView;

public interface ViewCreateListener {
	public void onViewCreated(SurfaceView view);
}
