/*
 * Lets the user place views as floating stickers that can be dragged, pinched, rotated, scaled by
 * a corner handle and deleted. Each child is wrapped in a Node whose Matrix holds its whole
 * placement. Every gesture appends to that matrix and then refreshes nine mapped reference points,
 * which the hit tests, handles and pivots read. dispatchTouchEvent picks the topmost node under
 * the finger, keeps the gesture mode and the last touch in shared fields, and consumes every
 * event. dispatchDraw paints each child through its matrix, with a frame and handles on the active
 * node.
 */
package sg.bigo.xhalo.iheima.community.mediashare.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import sg.bigo.xhalo.R;

public class FreeLayout extends RelativeLayout {
    /**
     * The node showing the frame and handles and receiving gestures; null when none is selected.
     */
    private Node activeNode;
    /**
     * Set to the finger midpoint when a two-finger gesture starts.
     */
    PointF midPoint = new PointF();
    private Bitmap deleteIcon;
    private Bitmap scaleIcon;
    /**
     * Position of the previous touch event, updated at the end of every dispatchTouchEvent; moveBy
     * measures drag steps from it.
     */
    private Point lastTouch;

    /**
     * Measured from the delete icon and used both to size the two handle hit boxes and to center
     * the two handle bitmaps.
     */
    private int deleteIconWidth;
    private int deleteIconHeight;
    /**
     * Draw order and hit-test order both follow this list: later nodes are painted on top and are
     * tested first.
     */
    List<Node> nodes = new ArrayList<FreeLayout.Node>();
    private Paint linePaint;
    private Paint borderPaint;

    /**
     * 0 idle, 1 drag one node, 2 two-finger pinch and rotate, 3 drag the scale handle; reset to 0
     * whenever a finger lifts.
     */
    private int touchMode;
    /**
     * Time of the down that may become a click; 0 means the current touch cannot be a click.
     */
    private long lastTapTime;

    /**
     * Previous distance and angle of the current scale gesture; each move divides or subtracts
     * against them and then replaces them.
     */
    float lastScale = 1;
    /**
     * Where the current touch went down, used to tell a tap from a drag.
     */
    private int downX;
    private int downY;
    float lastAngle = 0;

    OnChildClickListener listener;

    public interface OnChildClickListener {
        public void onChildClick(View view);
    }

    public FreeLayout(Context context) {
        super(context);
        initView(context);
    }

    public FreeLayout(Context context, AttributeSet as) {
        super(context, as);
        initView(context);
    }

    public FreeLayout(Context context, AttributeSet as, int style) {
        super(context, as, style);
        initView(context);
    }

    public int getChildNodeCount() {
        return nodes.size();
    }

    /**
     * Drops the selection; the frame and handles vanish at the next draw, which this method does
     * not request.
     */
    public void clearActiveNode() {
        activeNode = null;
    }
    
    /**
     * Casts a ray from p toward larger x and flips inside for each non-horizontal edge it crosses;
     * a point lying on any edge counts as inside and ends the loop. j trails i, so each pass looks
     * at the edge from the previous vertex to the current one. Example with square (0,0), (10,0),
     * (10,10), (0,10) and p (5,5): the left edge gives u 0, not right of p, and the right edge
     * gives u 10 > 5, flipping inside to true. Both horizontal edges are skipped, so the result is
     * true.
     */
    public static boolean isPointInPolygon(Point p, Point[] polygonPoints) {
        int i, j;
        boolean inside = false;
        for (i = 0, j = polygonPoints.length - 1; i < polygonPoints.length; j = i++) {

            Point q = polygonPoints[j];
            Point s = polygonPoints[i];

            if (q.y == s.y) {
                if (p.y == q.y
                        && p.x >= Math.min(q.x, s.x)
                        && p.x <= Math.max(q.x, s.x)) {
                    // p is on line
                    inside = true;
                    break;
                }
            } else if (p.y >= Math.min(q.y, s.y) && p.y <= Math.max(q.y, s.y)) {
                // u is the x where the edge crosses the horizontal line through p; this branch is
                // reached only when q.y and s.y differ, so the division is never by zero.
                float u = (float) (p.y - q.y) * (s.x - q.x) / (s.y - q.y)
                        + q.x;
                if (u > p.x)
                    inside = !inside;
                else if (u == p.x) {
                    // p is on line
                    inside = true;
                    break;
                }
            }
        }
        return inside;
    }

    public void setOnChildClickListener(OnChildClickListener listener) {
        this.listener = listener;
    }

    /**
     * Placement of one child: matrix maps the view's own coordinates to layout coordinates, and
     * corners holds nine points in view coordinates that applyTransform maps into mappedCorners.
     * The pairs run top-left, top-middle, top-right, right-middle, bottom-right, bottom-middle,
     * bottom-left, left-middle and center, so indices 0/1 mark the delete handle, 8/9 the scale
     * handle and 16/17 the pivot.
     */
    private class Node {
        public int hitIndex = -1;
        public int hitSlot = -1;
        View view;
        Matrix matrix;
        Matrix rotateMatrix;

        private float[] corners;
        private float[] mappedCorners;

        private RectF originalBounds;
        private RectF bounds;

        /**
         * position accumulates drag offsets and lastPosition holds its value from the previous
         * step; both start at the view's center, but only their difference is used.
         */
        private Point position;
        private Point lastPosition;

        private float transX = 0;
        private float transY = 0;
        private float scaleStep = 1;
        private float rotationDelta;

        /**
         * totalRotation is kept so the handles can be drawn turned with the node; totalScale is
         * the running scale product checked against the limits.
         */
        private float totalRotation = 0;
        private float totalScale = 1;

        private int width;
        private int height;

        public Node(View node, int x, int y) {
            this.view = node;
            matrix = new Matrix();
            rotateMatrix = new Matrix();

            // Measures with unspecified specs so width and height are the view's natural size; the
            // node never measures again, so these sizes stay fixed.
            node.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            width = node.getMeasuredWidth();
            height = node.getMeasuredHeight();
            Log.d("FreeLayout", "new node: w:" + width + ", h:" + height);
            // Centers the view on (x, y). Example: a 200 by 100 view added at (300, 400) is
            // translated by (200, 350). The halves use integer division, so odd sizes round down.
            matrix.postTranslate(x - width / 2, y - height / 2);

            // corners and edge midpoints around the view, then its center
            corners = new float[] { 0, 0, width / 2, 0, width, 0, width, height / 2, width, height,
                    width / 2, height, 0, height, 0, height / 2, width / 2, height / 2 };
            mappedCorners = corners.clone();

            originalBounds = new RectF(0, 0, width, height);
            bounds = new RectF();

            position = new Point(width / 2, height / 2);
            lastPosition = new Point(width / 2, height / 2);
            // Mode -1 matches no case, so this call only fills mappedCorners and bounds after the
            // initial translation.
            applyTransform(-1);
        }

        /**
         * Appends one step after everything already in the matrix, so translation is in layout
         * pixels, and scale and rotation pivot on the node's current on-screen center. Mode 0
         * translates by transX/transY, 1 scales by scaleStep, 2 rotates by rotationDelta, and any
         * other value adds nothing. The mapped points and bounds are refreshed every time, so hit
         * tests and pivots see the latest placement.
         */
        private void applyTransform(int transMode) {
            switch (transMode) {
            case 0:
                matrix.postTranslate(transX, transY);
                break;
            case 1:
                matrix.postScale(scaleStep, scaleStep, mappedCorners[16], mappedCorners[17]);
                break;
            case 2:
                matrix.postRotate(rotationDelta, mappedCorners[16], mappedCorners[17]);
                break;
            }
            matrix.mapPoints(mappedCorners, corners);
            matrix.mapRect(bounds, originalBounds);
        }

        /**
         * Builds an icon-sized box centered on the touch and checks whether the mapped top-left
         * corner lies in it, which amounts to the touch being within half an icon of that corner
         * on each axis.
         */
        private boolean hitsDelete(int x, int y) {
            Rect r = new Rect(x - deleteIconWidth / 2, y - deleteIconHeight / 2, x + deleteIconWidth
                    / 2, y + deleteIconHeight / 2);
            return r.contains((int) mappedCorners[0], (int) mappedCorners[1]);
        }

        /**
         * Same test against the mapped bottom-right corner, with the box sized by the delete
         * icon's dimensions.
         */
        private boolean hitsScale(int x, int y) {
            Rect r = new Rect(x - deleteIconWidth / 2, y - deleteIconHeight / 2, x + deleteIconWidth
                    / 2, y + deleteIconHeight / 2);
            return r.contains((int) mappedCorners[8], (int) mappedCorners[9]);
        }

        /**
         * Tests against the quadrilateral of the four mapped corners (indices 0, 4, 8, 12), so a
         * rotated node is hit along its tilted outline rather than its bounding box; coordinates
         * are truncated to int first.
         */
        private boolean containsPoint(int x, int y) {

            Point p = new Point(x, y);
            return isPointInPolygon(p, new Point[] {
                    new Point((int) mappedCorners[0], (int) mappedCorners[1]),
                    new Point((int) mappedCorners[4], (int) mappedCorners[5]),
                    new Point((int) mappedCorners[8], (int) mappedCorners[9]),
                    new Point((int) mappedCorners[12], (int) mappedCorners[13]) });

        }

        /**
         * Shifts the node by the distance from the previous touch event to this one. Example:
         * lastTouch (100, 100) and a move to (110, 95) give transX 10 and transY -5. It depends on
         * dispatchTouchEvent updating lastTouch after every event, including the down, so the
         * first move is measured from the down point.
         */
        private void moveBy(int newX, int newY) {
            position.x += newX - lastTouch.x;
            position.y += newY - lastTouch.y;

            transX = position.x - lastPosition.x;
            transY = position.y - lastPosition.y;

            lastPosition.x = position.x;
            lastPosition.y = position.y;

            applyTransform(0);
        }

        /**
         * The running product is updated first and then checked; a step whose product falls
         * outside 0.2 to 3 leaves the matrix unchanged. Example: at 2.8, a factor of 1.1 gives
         * 3.08, so nothing is applied.
         */
        private void scaleBy(float scale) {
            totalScale *= scale;
            if (totalScale > 3 || totalScale < 0.2)
                return;

            scaleStep = scale;
            applyTransform(1);
        }

        /**
         * Rotation in degrees about the current center; totalRotation is read only when drawing
         * the handles.
         */
        private void rotateBy(float rotate) {
            totalRotation += rotate;

            rotationDelta = rotate;
            applyTransform(2);
        }
    }

    /**
     * Decodes both handle bitmaps once; the delete icon's size stands in for both handles in hit
     * tests and drawing.
     */
    private void initView(Context context) {
        lastTouch = new Point(0, 0);
        deleteIcon = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.xhalo_ic_overlay_item_delete);
        scaleIcon = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.xhalo_ic_overlay_item_scale);
        deleteIconWidth = deleteIcon.getWidth();
        deleteIconHeight = deleteIcon.getHeight();
        borderPaint = new Paint();

        // White, anti-aliased paint for the frame lines and center point; borderPaint is a default
        // paint used only to draw the bitmaps.
        linePaint = new Paint();
        linePaint.setColor(Color.WHITE);
        linePaint.setAntiAlias(true);
    }

    /**
     * The Node is created before addView, so the view is measured before it is attached. The new
     * child becomes the active node, and the listener is called at once as if it had been tapped.
     */
    public void addChild(View node, int x, int y) {
        Node n = new Node(node, x, y);
        nodes.add(n);
        addView(node);
        activeNode = n;

        invalidate();

        if (listener != null) {
            listener.onChildClick(n.view);
        }
    }

    /**
     * Removes only the first node wrapping this view; removeView runs even when no node matched.
     */
    public void removeChild(View node) {
        Iterator<Node> it = nodes.iterator();
        while (it.hasNext()) {
            Node n = it.next();
            if (n.view == node) {
                it.remove();
                break;
            }
        }

        removeView(node);
        invalidate();
    }

    /**
     * Handles every touch itself and returns true without calling the superclass, so child views
     * never receive touches. Each event ends by storing its position in lastTouch and
     * invalidating.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Node newActiveNode = null;
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        long thisDown;

        int actionCode = ev.getAction() & MotionEvent.ACTION_MASK;

        switch (actionCode) {
        case MotionEvent.ACTION_DOWN:
            thisDown = ev.getEventTime();

            if (nodes.size() > 0) {
                // Walks from the last node to the first so the node drawn on top wins. Handles are
                // checked only on the active node, and before its body, so a touch near a handle
                // that also falls inside the node goes to the handle.
                for (int i = nodes.size() - 1; i >= 0; i--) {
                    Node n = nodes.get(i);

                    if (activeNode == n) {
                        // Deleting ends the search; with no new node chosen, the selection is
                        // cleared below.
                        if (n.hitsDelete(x, y)) {
                            removeChild(n.view);
                            activeNode = null;
                            break;
                        } else if (n.hitsScale(x, y)) {
                            newActiveNode = n;

                            // Scale-handle drag: the baselines are the finger's distance and angle
                            // from the node's center.
                            touchMode = 3;
                            lastScale = getNodeDistance(ev, n);
                            lastAngle = getNodeAngle(ev, n);
                            break;
                        } else {
                            // A touch on the active node that misses both handles is a click
                            // candidate; the body test below resets it to 0 if a different node
                            // turns out to be hit.
                            lastTapTime = thisDown;
                        }
                    }

                    if (n.containsPoint(x, y)) {
                        // Only a down on the node that was already active can become a click; the
                        // first tap on another node just selects it.
                        if (activeNode == n)
                            lastTapTime = thisDown;
                        else
                            lastTapTime = 0;

                        newActiveNode = n;
                        touchMode = 1;

                        break;
                    }
                }

                // A down that hits no node clears the selection.
                if (newActiveNode == null) {
                    activeNode = null;
                } else {
                    activeNode = newActiveNode;
                }
            } else {
                activeNode = null;
                lastTapTime = 0;
            }

            downX = x;
            downY = y;
            break;
        case MotionEvent.ACTION_POINTER_DOWN:
            // A second finger starts a pinch unless the scale handle is already being dragged.
            if (touchMode != 3) {
                touchMode = 2;
                lastScale = getFingerDistance(ev);
                lastAngle = getFingerAngle(ev);
                computeMidPoint(midPoint, ev);
            }
            break;

        case MotionEvent.ACTION_POINTER_UP:
        case MotionEvent.ACTION_UP:
            // Lifting any finger ends the gesture mode, but only the final up can report a click.
            if (actionCode == MotionEvent.ACTION_UP) {
                thisDown = ev.getEventTime();

                // a quick tap on the already active node counts as a click
                if (thisDown - lastTapTime < 500) {
                    // in activeNode
                    if (activeNode != null && activeNode.containsPoint(x, y)) {
                        if (listener != null) {
                            listener.onChildClick(activeNode.view);
                        }
                    }
                }
            }

            touchMode = 0;
            break;
        case MotionEvent.ACTION_MOVE:
            // Movement past 10 px on either axis cancels the tap, so a drag does not count as a
            // click.
            if (Math.abs(x - downX) > 10 || Math.abs(y - downY) > 10) {
                lastTapTime = 0;
            }

            // Pinch: scale is the ratio of the current finger spread to the previous one, and
            // rotate is the change in angle of the line between the fingers, both applied about
            // the node's center. Example: a spread going from 200 to 220 px scales by 1.1.
            if (touchMode == 2) {
                float newAngle = getFingerAngle(ev);
                float rotate = newAngle - lastAngle;
                float newScale = getFingerDistance(ev);
                float scale = newScale / lastScale;

                if (activeNode != null) {
                    activeNode.scaleBy(scale);
                    activeNode.rotateBy(rotate);
                }

                lastScale = newScale;
                lastAngle = newAngle;
            } else if (touchMode == 1) {
                if (activeNode != null) {
                    activeNode.moveBy(x, y);
                }
            } else if (touchMode == 3) {
                if (activeNode != null) {

                    float newAngle = getNodeAngle(ev, activeNode);
                    float rotate = newAngle - lastAngle;
                    float newScale = getNodeDistance(ev, activeNode);
                    float scale = newScale / lastScale;

                    activeNode.scaleBy(scale);
                    activeNode.rotateBy(rotate);

                    lastScale = newScale;
                    lastAngle = newAngle;
                }
            }
            break;
        }

        lastTouch.x = x;
        lastTouch.y = y;
        invalidate();
        return true;
    }

    /**
     * Reads pointers 0 and 1, so it runs only while two fingers are down; touchMode 2 is set only
     * then and is reset whenever a finger lifts.
     */
    private float getFingerDistance(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return FloatMath.sqrt(x * x + y * y);
    }

    /**
     * Angle in degrees of the line from pointer 1 to pointer 0, as atan2 gives it.
     */
    private float getFingerAngle(MotionEvent event) {
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }

    private void computeMidPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * Twice the distance from the first pointer to the node's mapped center; only ratios of it are
     * used, so the factor 2 does not affect scaling.
     */
    private float getNodeDistance(MotionEvent event, Node node) {
        float x = event.getX(0) - node.mappedCorners[16];
        float y = event.getY(0) - node.mappedCorners[17];
        return FloatMath.sqrt(x * x + y * y) * 2;
    }

    /**
     * Angle in degrees of the first pointer around the node's mapped center.
     */
    private float getNodeAngle(MotionEvent event, Node node) {
        double delta_x = (event.getX(0) - node.mappedCorners[16]);
        double delta_y = (event.getY(0) - node.mappedCorners[17]);
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }

    /**
     * Replaces normal child drawing: each child is painted by calling draw through its node's
     * matrix, in list order, so later nodes cover earlier ones. The frame is drawn inside the
     * matrix and so scales and turns with the view. The handles are drawn after restore, in layout
     * coordinates, so they keep their bitmap size.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        for (Node n : nodes) {
            canvas.save();
            canvas.concat(n.matrix);

            n.view.draw(canvas);

            if (n == activeNode)
                drawNodeFrame(canvas, n);

            canvas.restore();

            if (n == activeNode)
                drawControls(canvas, n);
        }
    }

    /**
     * Uses the unmapped corners because the canvas already carries the node's matrix; the lines
     * join top-left, top-right, bottom-right and bottom-left, and the point marks the center.
     */
    private void drawNodeFrame(Canvas canvas, Node node) {
        float[] corners = node.corners;
        canvas.drawLine(corners[0], corners[1], corners[4], corners[5], linePaint);
        canvas.drawLine(corners[4], corners[5], corners[8], corners[9], linePaint);
        canvas.drawLine(corners[8], corners[9], corners[12], corners[13], linePaint);
        canvas.drawLine(corners[0], corners[1], corners[12], corners[13], linePaint);
        canvas.drawPoint(corners[16], corners[17], linePaint);
    }

    /**
     * Each icon is centered on its mapped corner and turned by totalRotation around that corner,
     * so it follows the node's rotation but not its scale; both are centered using the delete
     * icon's size.
     */
    private void drawControls(Canvas canvas, Node node) {
        float[] corners = node.mappedCorners;
        canvas.save();
        node.rotateMatrix.setRotate(node.totalRotation, corners[0], corners[1]);
        canvas.concat(node.rotateMatrix);
        canvas.drawBitmap(deleteIcon, corners[0] - deleteIconWidth / 2, corners[1]
                - deleteIconHeight / 2, borderPaint);
        canvas.restore();

        canvas.save();
        node.rotateMatrix.setRotate(node.totalRotation, corners[8], corners[9]);
        canvas.concat(node.rotateMatrix);
        canvas.drawBitmap(scaleIcon, corners[8] - deleteIconWidth / 2, corners[9] - deleteIconHeight
                / 2, borderPaint);
        canvas.restore();
    }
}
