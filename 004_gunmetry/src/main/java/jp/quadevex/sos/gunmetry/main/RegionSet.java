/*
 * Holds the regions of one kind, each paired with one marker, plus the contour both as a pixel
 * array and as points. setRegion builds the regions from a labelled image. The distance methods
 * record, for each region, the nearest neighbour found by the analysis. clear resets all three
 * arrays to empty ones, never null.
 */
package jp.quadevex.sos.gunmetry.main;

import java.awt.Point;

import jp.quadevex.sos.gunmetry.marker.MarkerSet;
import jp.quadevex.sos.lib.image.LabeledImage;

/**
 * The regions of one kind (nuclei or skiz) and the contour pixels that divide them.
 */
public class RegionSet {

	private String name;
	private Region[] regions = new Region[0];
	private int[] contour = new int[0];
	private Point[] contourPoints = new Point[0];

	public RegionSet(String name) {
		this.name = name;
	}

	public String toString() {
		return name;
	}

	public Region[] getRegion() {
		return regions;
	}

	public int size() {
		return regions.length;
	}

	public void clear() {
		regions = new Region[0];
		contour = new int[0];
		contourPoints = new Point[0];
	}

	public void setContour(int[] contour) {
		this.contour = contour;
	}

	public int[] getContour() {
		return contour;
	}

	public void setContourPoints(Point[] points) {
		contourPoints = points;
	}

	public Point[] getContourPoints() {
		return contourPoints;
	}

	/**
	 * Region i holds the pixels labelled background + 1 + i, and marker i.
	 */
	public void setRegion(MarkerSet markers, LabeledImage image, int background) {
		int[] labels = image.getLabels();
		int[] count = new int[markers.size()];
		// The first pass counts pixels per region so each point array gets its exact size. With
		// background 1, label 2 goes to region 0, while label 1 gives i = -1 and is skipped, as is
		// any label past the marker count.
		for (int pn = 0; pn < labels.length; pn++) {
			int i = labels[pn] - background - 1;
			if (0 <= i && i < count.length) count[i]++;
		}
		Point[][] points = new Point[count.length][];
		for (int i = 0; i < count.length; i++) {
			points[i] = new Point[count[i]];
			// count is reset here and reused as the fill index in the second pass.
			count[i] = 0;
		}
		int w = image.getWidth();
		for (int pn = 0; pn < labels.length; pn++) {
			int i = labels[pn] - background - 1;
			// pn is a row-major index. With width 512, pixel 1030 becomes (6, 2).
			if (0 <= i && i < count.length) points[i][count[i]++] = new Point(pn % w, pn / w);
		}
		regions = new Region[count.length];
		for (int i = 0; i < regions.length; i++) {
			// new Point copies the marker, so the region's marker is independent of the Point held
			// in the marker set.
			regions[i] = new Region(new Point(markers.get(i)), points[i]);
		}
	}

	/**
	 * Resets every region to the maximum before a new nearest-neighbour search, so that any
	 * measured distance can replace it.
	 */
	public void initMinDistance() {
		for (int i = 0; i < regions.length; i++) {
			regions[i].setMinDistance(Integer.MAX_VALUE);
		}
	}

	public int getMinDistance(int index) {
		return regions[index].getMinDistance();
	}

	public void setMinDistance(int index, int distance) {
		regions[index].setMinDistance(distance);
	}

	public void setNearestNeighbor(int index, int neighbor) {
		regions[index].setNearestNeighbor(neighbor);
	}
}
