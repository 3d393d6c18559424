package surface.vector;

import java.util.Arrays;

/**
 * A vector of a fixed number of float components.
 */
public class Vector {
	private float[] values;

	public Vector(int size) {
		values = new float[size];
	}

	public float value(int index) {
		return values[index];
	}

	public void setValue(int index, float value) {
		values[index] = value;
	}

	@Override
	public String toString() {
		return Arrays.toString(values);
	}
}
