package jp.quadevex.sos.gunmetry.main;

import java.awt.Point;

/**
 * One region found by the analysis: the marker that seeded it, its pixels, and the nearest
 * neighbouring region. Analysis plug-ins read it.
 */
public class Region {

	private Point marker;
	private Point[] points;
	/** Index of the nearest region in the same set, or -1 when it has none. */
	private int nearestNeighbor = -1;
	private int minDistance = Integer.MAX_VALUE;

	Region(Point marker, Point[] points) {
		this.marker = marker;
		this.points = points;
	}

	public Point getMarker() {
		return marker;
	}

	public Point[] getPoints() {
		return points;
	}

	public int getNearestNeighbor() {
		return nearestNeighbor;
	}

	void setNearestNeighbor(int index) {
		nearestNeighbor = index;
	}

	public int getMinDistance() {
		return minDistance;
	}

	void setMinDistance(int distance) {
		minDistance = distance;
	}
}
