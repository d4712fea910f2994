/*
 * Describes one drawing stroke with a draw type, an anchor point, text, a path, a paint and two
 * point lists. A new stroke has type 0, an origin point, empty text and empty point lists. Its
 * path and paint stay null until set.
 */
package com.pelnemex.browser.model;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

public class Stroke {

    int drawType = 0;
    Point point;
    String text;
    Path path;
    Paint paint;
    List points = new ArrayList();
    List extraPoints = new ArrayList();


    public Stroke() {
        this.point = new Point();
        this.text = "";

    }

    public Point getPoint() {
        return point;
    }

    public void setPoint(Point point) {
        this.point = point;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public List getExtraPoints() {
        return extraPoints;
    }

    /**
     * The list setters store the given list itself, so later changes made through either reference
     * are shared.
     */
    public void setExtraPoints(List extraPoints) {
        this.extraPoints = extraPoints;
    }

    public Path getPath() {
        return path;
    }

    public void setPath(Path path) {
        this.path = path;
    }

    public Paint getPaint() {
        return paint;
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    public List getPoints() {
        return points;
    }

    public void setPoints(List points) {
        this.points = points;
    }

    public int getDrawType() {
        return drawType;
    }

    public void setDrawType(int drawType) {
        this.drawType = drawType;
    }

    /**
     * A new stroke prints "draw_what :0pointlist-->[]", with no space between the type and the
     * label after it.
     */
    @Override
    public String toString() {
        return "draw_what :" + this.drawType + "pointlist-->" + this.points.toString();
    }

}
