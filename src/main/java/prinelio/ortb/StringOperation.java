/*
 * Replaces accented Latin letters in a string with plain letters. initMap builds a table once,
 * when the class loads, in which index i holds the replacement for the char with code 192 + i.
 * sansAccent walks the input and swaps each char in that range for its table entry. An entry can
 * be one or two characters long, so sansAccent tracks the growing offset between input and output
 * positions.
 */
package prinelio.ortb;

import java.util.Vector;

public class StringOperation {

    /**
     * Inclusive bounds of the char codes that get replaced; with MIN at 192, indices 0 to 63 of
     * the table are looked up.
     */
    private static final int MAX = 255;
    private static final int MIN = 192;
    /**
     * Built once at class load and shared by every call; sansAccent only reads it.
     */
    private static final Vector map = initMap();

    private static Vector initMap (){
        String carA ;
        String carAE ;
        String carC ;
        String carD ;
        String carE ;
        String carI ;
        String carN ;
        String carO ;
        String carU ;
        String carY ;
        String carZero ;
        String carSlash ;
        String carThorn ;
        String carB ;
        String carLowerA ;
        String carLowerAE ;
        String carLowerC ;
        String carLowerD ;
        String carLowerE ;
        String carLowerI ;
        String carLowerN ;
        String carLowerO ;
        String carLowerU ;
        String carLowerY ;
        String carLowerThorn ;
        String carLowerY2 ;
        String carStar ;

        // The order of the adds is the mapping: the nth add, counting from zero, replaces code 192
        // + n, so inserting or removing one add shifts every later entry.
        Vector Result = new Vector();

        carA = new String ("A");
        Result.add (carA);
        Result.add (carA);
        Result.add (carA);
        Result.add (carA);
        Result.add (carA);
        Result.add (carA);
        // A two-character replacement; sansAccent uses its length to grow the offset.
        carAE = new String ("AE");
        Result.add (carAE);
        carC = new String ("C");
        Result.add (carC);
        carE = new String ("E");
        Result.add (carE);
        Result.add (carE);
        Result.add (carE);
        Result.add (carE);
        carI = new String ("I");
        Result.add (carI);
        Result.add (carI);
        Result.add (carI);
        Result.add (carI);
        carD = new String ("D");
        Result.add (carD);
        carN = new String ("N");
        Result.add (carN);
        carO = new String ("O");
        Result.add (carO);
        Result.add (carO);
        Result.add (carO);
        Result.add (carO);
        Result.add (carO);

        // Non-letter entries keep their place in the sequence so that the letters after them line
        // up with their codes.
        carStar = new String ("*");
        Result.add (carStar);

        carZero = new String ("0");
        Result.add (carZero);
        carU = new String ("U");
        Result.add (carU);
        Result.add (carU);
        Result.add (carU);
        Result.add (carU);
        carY = new String ("Y");
        Result.add (carY);
        carThorn = new String("Þ");
        Result.add (carThorn);
        carB = new String ("B");
        Result.add (carB);
        carLowerA = new String ("a");
        Result.add (carLowerA);
        Result.add (carLowerA);
        Result.add (carLowerA);
        Result.add (carLowerA);
        Result.add (carLowerA);
        Result.add (carLowerA);
        carLowerAE = new String ("ae");
        Result.add (carLowerAE);
        carLowerC = new String ("c");
        Result.add (carLowerC);
        carLowerE = new String ("e");
        Result.add (carLowerE);
        Result.add (carLowerE);
        Result.add (carLowerE);
        Result.add (carLowerE);
        carLowerI = new String ("i");
        Result.add (carLowerI);
        Result.add (carLowerI);
        Result.add (carLowerI);
        Result.add (carLowerI);
        carLowerD = new String ("d");
        Result.add (carLowerD);
        carLowerN = new String ("n");
        Result.add (carLowerN);
        carLowerO = new String ("o");
        Result.add (carLowerO);
        Result.add (carLowerO);
        Result.add (carLowerO);
        Result.add (carLowerO);
        Result.add (carLowerO);

        carSlash = new String ("/");
        Result.add(carSlash);

        carZero = new String ("0");
        Result.add (carZero);
        carLowerU = new String ("u");
        Result.add (carLowerU);
        Result.add (carLowerU);
        Result.add (carLowerU);
        Result.add (carLowerU);
        carLowerY = new String ("y");
        Result.add (carLowerY );
        carLowerThorn = new String ("þ");
        Result.add (carLowerThorn);
        carLowerY2 = new String ("y");
        Result.add (carLowerY2 );
        Result.add (carLowerY2 );

        return (Result);
    }

    public static String sansAccent(String chaine){
        int carVal;
        String newVal;
        StringBuffer Result;
        int bcl;
        // shift between positions in chaine and in Result after multi-character replacements
        int decalage = 0;
        // Result starts as a copy of the input and is edited in place; positions in chaine stay
        // fixed while Result may grow.
        Result = new StringBuffer(chaine);
        carVal = 0;

        for(bcl=0; bcl<chaine.length(); bcl++) {
            carVal = chaine.charAt(bcl);
            // Chars outside 192 to 255, every ASCII char included, are kept as they are.
            if ((carVal<MIN) || (carVal>MAX))
                continue;
            // For example, code 233 gives index 41, whose entry is "e".
            newVal = (String)map.get(carVal-MIN);
            // Example: if the first char has code 198 (index 6, "AE"), Result grows by one and
            // decalage becomes 1, so a code-233 char at input index 1 is replaced at Result index
            // 2.
            Result.replace(bcl+decalage, bcl+decalage+1, newVal);
            decalage += newVal.length() - 1;
        }
        // An empty input returns an empty string; a null argument throws from the StringBuffer
        // constructor.
        return (Result.toString());
    }
}
