/*
 * Polygon mesh that adds a list of faces to the inherited vertex list. Faces refer to vertices by
 * position in that list. toMetasequoia writes the vertices and faces out in Metasequoia text
 * format.
 */
package jp.quadevex.sos.lib.threedim;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
* 3次元角メッシュクラス
*/
public class Mesh extends Object3D
{
    /**
     * Holds Face3 and Face4 entries in the order they were added, which is the order they are
     * written out.
     */
    private ArrayList<Face> faces;
    
	public Mesh()
	{
		faces = new ArrayList<Face>();
	}
	
    /**
     * Indices are stored as given and are not checked against the vertex count.
     */
    public void addFace3(int v1, int v2, int v3)
    {
        Face3 face = new Face3(v1, v2, v3);
        faces.add(face);
    }

    public void addFace4(int v1, int v2, int v3, int v4)
    {
        Face4 face = new Face4(v1, v2, v3, v4);
        faces.add(face);
    }

    public int getFaceNumber() { return faces.size(); }	
	
    /**
     * Metasequoia ﾌｫｰﾏｯﾄで出力
     */
    public String toMetasequoia()
    {
    	Vertex v;
    	Face f;
    	
        StringBuilder bbw = new StringBuilder();
        // The header, scene and object settings are fixed text, and every line ends in CRLF.
        bbw.append("Metasequoia Document\r\n");
        bbw.append("Format Text Ver 1.0\r\n");
        bbw.append("\r\n");
        bbw.append("Scene {\r\n");
        bbw.append("\tpos 0.0000 0.0000 1500.0000\r\n");
        bbw.append("\tlookat 0.0000 0.0000 0.0000\r\n");
        bbw.append("\thead -14.1736\r\n");
        bbw.append("\tpich -0.0364\r\n");
        bbw.append("\tortho 0\r\n");
        bbw.append("\tzoom2 5.0000\r\n");
        bbw.append("\tamb 0.250 0.250 0.250\r\n");
        bbw.append("}\r\n");
        bbw.append("Object \"obj1\" {\r\n");
        bbw.append("\tvisible 15\r\n");
        bbw.append("\tlocking 0\r\n");
        bbw.append("\tshading 1\r\n");
        bbw.append("\tfacet 59.5\r\n");
        bbw.append("\tcolor 0.898 0.498 0.698\r\n");
        bbw.append("\tcolor_type 0\r\n");
        // The count written here must match the number of vertex lines that follow.
        bbw.append("\tvertex ").append(vertices.size()).append(" {\r\n");
		
		// Prints at most four fraction digits with no trailing zeros, so 0.123456 becomes 0.1235
		// and 2.0 becomes 2.
		DecimalFormat nf = new DecimalFormat();
		nf.setMaximumFractionDigits(4);
		for (int i = 0; i < vertices.size(); i++)
		{
			v = vertices.get(i);
            bbw.append("\t\t").append(nf.format(v.getX())).append(" ")
                         .append(nf.format(v.getY())).append(" ")
                         .append(nf.format(v.getZ())).append("\r\n");
		}
        bbw.append("\t}\r\n");
        
        bbw.append("\tface ").append(faces.size()).append(" {\r\n");
		for (int i = 0; i < faces.size(); i++)
		{
			f = faces.get(i);
			int[] index = f.getVertexIndex();
			// Three indices are written as a triangle. Any other face is written with indices 0 to
			// 3, and every face gets the same fixed UV values.
			if (index.length == 3)
				bbw.append("\t\t3 V(").append(index[0]).append(" ").append(index[1]).append(" ").append(index[2]).append(") UV(1.00000 0.00000 1.00000 0.00000 0.00000 0.00000)\r\n");
			else
                bbw.append("\t\t4 V(").append(index[0]).append(" ").append(index[1]).append(" ").append(index[2]).append(" ").append(index[3]).append(") UV(1.00000 0.00000 1.00000 0.00000 0.00000 0.00000)\r\n");
		}
        bbw.append("\t}\r\n");
        bbw.append("}\r\n");
        // Eof ends the document after the closing brace of the object block.
        bbw.append("Eof\r\n");

        return bbw.toString();
    }
}
