/*
 * A Swing combo box of named color sets, where each set is an array of RGB triples held in setsRGB
 * at the same index as its item. loadItem reads sets from a text file and remembers the path, and
 * saveItem writes every set back to that path in the same format. Additions and removals must go
 * through the overrides here so both lists stay aligned.
 */
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.swing.JComboBox;

public final class JComboColorSets extends JComboBox{
   private String path;
   public boolean loaded = false;
   /**
    * One int[colors][3] array per combo item, in item order, so index n here belongs to item n.
    */
   private ArrayList setsRGB = new ArrayList();
   
   public JComboColorSets(){
      initComponents();
   }
   
   public final void removeItemAt(int index){
      super.removeItemAt(index);
      setsRGB.remove(index);
   }
   
   public final void addItem(String name, int[][] data){
      super.addItem(name);
      setsRGB.add(data);
   }
   
   public final int[][] getSelectedRGB(){
      return (int[][])setsRGB.get(getSelectedIndex());
   }
   
   public final void setRGB(int[][] data){
      setsRGB.set(getSelectedIndex(), data);
   }

   public final int[][] getRGB(int index){
      return (int[][])setsRGB.get(index);
   }
   
   /**
    * 名前の行と色データの行を交互に読み込む
    */
   public final void loadItem(String path){
      this.path = path;
      try{
         BufferedReader br  = new BufferedReader(
                              new FileReader(new File(path)));
         String s;
         while((s=br.readLine())!=null){
            // Each loop turn uses two lines: s is the name and this reads the data line, where "2
            // 255 255 255 180 190 210" gives two colors; a missing or short data line throws into
            // the catch.
            StringTokenizer st = new StringTokenizer(br.readLine(), " ");
            int currentColorNumber = Integer.parseInt(st.nextToken());
            int[][] currentRGB = new int[currentColorNumber][3];
            for(int n=0;n<currentColorNumber;n++)
               for(int d=0;d<3;d++)
                  currentRGB[n][d] = Integer.parseInt(st.nextToken());
            // The name goes in only with its colors, so a set that fails to read leaves no name.
            addItem(s, currentRGB);
         }
         br.close();
      }
      catch(Exception e){
         // Sets read before the failure stay. One fallback set is then appended, and its colors
         // are added to setsRGB by hand because the one-argument addItem does not store any.
         addItem("n3IHC");
         setsRGB.add(new int[][]{
                                    {255,255,255},
                                    {180,190,210},
                                    {180,160,160}});
      }
      loaded = true;
   }
   
   public final boolean saveItem(){
      try{
         // Uses the path kept by loadItem, so loadItem must run first; any exception makes this
         // return false.
         BufferedWriter bw  = new BufferedWriter(
                              new FileWriter(new File(path)));
         for(int n=0;n<getItemCount();n++){
            bw.write((String)getItemAt(n));
            bw.newLine();
            int[][] preset = (int[][])setsRGB.get(n);
            // The count comes first and each number is followed by a space, matching what loadItem
            // tokenizes.
            String strData = preset.length+" ";
            for(int row=0;row<preset.length;row++)
               strData += new StringBuffer().append(preset[row][0]).append(" ")
                          .append(preset[row][1]).append(" ")
                          .append(preset[row][2]).append(" ").toString();
            bw.write(strData);
            bw.newLine();
         }
         bw.close();
         return true;
      }
      catch(Exception e){}
      return false;
   }
   
   private void initComponents(){
   }
}
