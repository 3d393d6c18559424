/*
 * A single test that asserts nothing, so it fails only if launching, drawing or writing the file
 * throws; native graphics mode is what lets window.draw produce real pixels.
 */
package main;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start: launches MainActivity with the stand-in servers, prints what the main menu
 * shows and draws the window to target/menu.png. Run with mvn test -Dtest=StartMain.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartMain {

	@Test
	public void start() throws Exception {
		MainActivity activity = Stage.launch().get();
		// Three seconds of looper clock let posted work finish before anything is read.
		Stage.idle(3000);
		View window = activity.getWindow().getDecorView();
		System.out.println("Title: " + activity.getActionBar().getTitle());
		print(window);
		// The bitmap takes the laid-out window's size; a zero width or height would make
		// createBitmap throw.
		Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(picture));
		try (OutputStream out = new FileOutputStream("target/menu.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture of the window: target/menu.png");
	}

	/**
	 * Depth-first walk: a shown text view prints its text, the shown purchase button prints a
	 * fixed line, and a view that is not shown prints nothing.
	 */
	private static void print(View view) {
		if (view instanceof TextView && view.isShown()) {
			System.out.println("Shows: " + ((TextView) view).getText());
		} else if (view.getId() == de.torvivex.navalbattle.R.id.btnPurchase && view.isShown()) {
			System.out.println("Shows: the purchase star");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
