/*
 * Two-component float vector on top of Vector, with x at index 0 and y at index 1. Its setX/setY
 * methods are what ObjectAnimator drives through the "x" and "y" properties.
 */
package surface.vector;

public class Vector2D extends Vector {

	/**
	 * These constants are mutable through the setters, so callers copy them, as View does.
	 */
	public static final Vector2D VZERO = new Vector2D(0f, 0f);
	public static final Vector2D VONE = new Vector2D(1f, 1f);
	
	public Vector2D() {
		this(0f, 0f);
	}
	
	public Vector2D(Vector2D vector) {
		this(vector.getX(), vector.getY());
	}
	
	public Vector2D(float xValue, float yValue)
	{
		super(2);
		
		setValue(0, xValue);
		setValue(1, yValue);
	}
	
	public float getX() {
		return value(0);
	}
	
	public float getY() {
		return value(1);
	}
	
	public void setX(float xValue) {
		setValue(0, xValue);
	}
	
	public void setY(float yValue) {
		setValue(1, yValue);
	}
	
	public void set(float xValue, float yValue) {
		setX(xValue);
		setY(yValue);
	}
	
	public void set(Vector2D vector) {
		set(vector.getX(), vector.getY());
	}
}
