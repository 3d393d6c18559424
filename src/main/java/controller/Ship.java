/*
 * Models a ship as a strip one cell wide: size is its length, hit() counts struck cells, and it is
 * destroyed once hits equals size. Its dimension is (1, size) upright and (size, 1) when rotated.
 * Position plus dimension forms the bounding rectangle used for hit tests.
 */
package controller;

import android.annotation.TargetApi;
import android.graphics.Rect;
import android.os.Build;

import interfaces.Killable;
import interfaces.Placeable;
import interfaces.Rotatable;

import surface.vector.Vector2D;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class Ship implements Killable, Placeable, Rotatable {
    /**
     * With size 0 and hits 0, destroyed() is already true.
     */
    public static final Ship NOSHIP = new Ship(0);

    private int size;
    private int hits;
    private boolean placed;

    /**
     * Returned directly by position(), so callers such as TextIO move the ship by setting this
     * vector in place.
     */
    private Vector2D boardPosition = new Vector2D();
    private Vector2D boardDimension = new Vector2D();
    private boolean rotated;

    public static Ship smallShip() {
        return new Ship(2);
    }

    public static Ship mediumShip() {
        return new Ship(3);
    }

    public static Ship bigShip() {
        return new Ship(4);
    }

    public Ship(int size) {
        super();
        this.size = size;
        rotated = false;

        boardDimension = new Vector2D(1, size);
        hits = 0;
    }

    public void place(boolean set) {
        placed = set;
    }

    @Override
    public boolean rotated() {
        return rotated;
    }

    @Override
    public Vector2D position() {
        return boardPosition;
    }

    @Override
    public boolean destroyed() {
        return size == hits;
    }

    @Override
    public Vector2D dimension() {
        return boardDimension;
    }

    public int size() {
        return size;
    }

    /* This hasn't anything to do with collision of ships */
    @Override
    public void hit() {
        hits++;
    }

    /**
     * Toggles orientation and swaps the extent; a size 3 ship goes from (1,3) to (3,1) and back.
     */
    @Override
    public void rotate() {
        rotated = !rotated;

        boardDimension.setX(rotated ? size : 1);
        boardDimension.setY(rotated ? 1 : size);
    }

    /**
     * Right and bottom are exclusive: a size 3 upright ship at (2,4) spans x 2 to 3 and y 4 to 7,
     * covering cells (2,4), (2,5) and (2,6).
     */
    public Rect boundingRect() {
        Rect returnValue = new Rect();

        int minX = (int) position().getX();
        int minY = (int) position().getY();

        int maxX = (int) (minX + dimension().getX());
        int maxY = (int) (minY + dimension().getY());

        returnValue.set(minX, minY, maxX, maxY);

        return returnValue;
    }

    /**
     * Each call with a covered point counts another hit, so checking the same cell twice counts
     * twice.
     */
    public boolean isHit(Vector2D point) {
        Rect bounds = boundingRect();

        boolean returnValue = bounds.contains((int) point.getX(),
                (int) point.getY());

        if (returnValue) {
            hit();
        }

        return returnValue;
    }

    @Override
    public boolean placed() {
        return placed;
    }

}
