/*
 * Holds fixed tables for styled attribute lookups and runs no code of its own. Each int array
 * lists attribute ids in the order a lookup reports their values. Each index constant is a
 * position in one named array where a caller reads back a single value, so an array and its
 * constants work only as a pair: pass the array, then read the result at that array's constants.
 * Platform ids here are all below 16845000 and application ids all above 2130968000, and in every
 * mixed array the platform ids come first. The same id can sit at different positions in different
 * arrays, so a constant means nothing against any array but the one in its name.
 */
package app.res;

/**
 * Attribute id arrays for styled attribute lookups, and the positions of single
 * attributes inside those arrays. Each array is named after the first and last id
 * it holds (platform ids marked "Android"); each position constant is named after
 * its array and the index it stands for.
 */
public final class ResourceIds {
	
	/**
	 * Constants for different arrays are interleaved rather than grouped, so find one by its name
	 * prefix, not by where it sits. Each constant's value equals the number in its name. This one
	 * selects attrsAndroid0034To049d[17], which is 2130968844: positions 0 to 8 hold the first row
	 * of nine ids and 9 to 16 the next eight.
	 */
	public static final int attrsAndroid0034To049dIndex17 = 17;
	
	/**
	 * A position is only meaningful against the array in its name. attrsAndroid00d4To043d has 21
	 * ids, so position 19 there reads 2130969660, while the equal value
	 * attrsAndroid0034To049dIndex19 reads 2130968846 from its own array. Swapping two constants
	 * that share a number still compiles but reads a different attribute.
	 */
	public static final int attrsAndroid00d4To043dIndex19 = 19;
	
	/**
	 * attrsAndroid011fTo0311 has eight ids, one platform id at 0 and seven application ids after
	 * it. Position 3 reads 2130968662, and its constants 0 through 7 cover every slot.
	 */
	public static final int attrsAndroid011fTo0311Index3 = 3;
	
	/**
	 * Reads 16843692 from attrsAndroid0095To0498. Positions 0 to 11 there are platform ids and 12
	 * onward are application ids, so this constant stays in the platform part.
	 */
	public static final int attrsAndroid0095To0498Index10 = 10;
	
	/**
	 * attrsAndroid000eTo0447 holds 65 ids at positions 0 to 64, and position 46 reads 2130969472.
	 */
	public static final int attrsAndroid000eTo0447Index46 = 46;
	
	public static final int attrsAndroid0034To049dIndex18 = 18;
	
	public static final int attrsAndroid00d4To043dIndex20 = 20;
	
	public static final int attrsAndroid011fTo0311Index4 = 4;
	
	/**
	 * Position 12 is the first application id in attrsAndroid0095To0498, 2130969110, which follows
	 * the twelve platform ids at 0 to 11.
	 */
	public static final int attrsAndroid0095To0498Index12 = 12;
	
	public static final int attrsAndroid000eTo0447Index47 = 47;
	
	public static final int attrsAndroid0034To049dIndex19 = 19;
	
	/**
	 * Reads 2130968676, the same id attrsOnly0064 holds at its only position. Both arrays
	 * therefore report that attribute at position 0, though they are separate arrays.
	 */
	public static final int attrs0064To0065Index0 = 0;
	
	public static final int attrsAndroid011fTo0311Index5 = 5;
	
	public static final int attrsAndroid0095To0498Index14 = 14;
	
	public static final int attrsAndroid000eTo0447Index48 = 48;
	
	/**
	 * attrs0051To04ed has seven application ids, and its constants 0 through 6 cover each of them;
	 * position 0 reads 2130968657.
	 */
	public static final int attrs0051To04edIndex0 = 0;
	
	public static final int attrsAndroid0034To049dIndex20 = 20;
	
	public static final int attrs0064To0065Index1 = 1;
	
	/**
	 * attrs00fcTo040e and attrs00fdTo040e differ by one digit in their names and also in their
	 * contents. Position 0 reads 2130968828 here but 2130968829 in the other, so a constant taken
	 * from the wrong prefix reads a different attribute.
	 */
	public static final int attrs00fcTo040eIndex0 = 0;
	
	public static final int attrsAndroid011fTo0311Index6 = 6;
	
	public static final int attrsAndroid000eTo0447Index49 = 49;
	
	public static final int attrs0051To04edIndex1 = 1;
	
	public static final int attrsAndroid0034To049dIndex21 = 21;
	
	public static final int attrs00fcTo040eIndex1 = 1;
	
	public static final int attrsAndroid011fTo0311Index7 = 7;
	
	/**
	 * attrsOnly0496 holds one id, 2130969750, so 0 is the only valid position on its lookup
	 * result; any larger position is out of range.
	 */
	public static final int attrsOnly0496Index0 = 0;
	
	public static final int attrsAndroid000eTo0447Index50 = 50;
	
	public static final int attrs0051To04edIndex2 = 2;
	
	public static final int attrsAndroid0034To049dIndex22 = 22;
	
	public static final int attrs00fcTo040eIndex2 = 2;
	
	public static final int attrsAndroid000eTo0447Index51 = 51;
	
	public static final int attrs0051To04edIndex3 = 3;
	
	public static final int attrsAndroid0034To049dIndex23 = 23;
	
	public static final int attrsOnly0064Index0 = 0;
	
	/**
	 * Position 0 of attrsAndroid000eTo0447 is the platform id 16842766. The first five positions
	 * there hold platform ids, and application ids begin at 5 with 2130968696.
	 */
	public static final int attrsAndroid000eTo0447Index0 = 0;
	
	public static final int attrsAndroid000eTo0447Index52 = 52;
	
	public static final int attrs0051To04edIndex4 = 4;
	
	public static final int attrsAndroid0034To049dIndex24 = 24;
	
	/**
	 * attrsAndroid020dTo050d keeps its platform id 16843277 at position 0, so its application
	 * values start at 1; this constant reads 2130968971.
	 */
	public static final int attrsAndroid020dTo050dIndex1 = 1;
	
	/**
	 * attrs0059To032b holds eleven application ids at positions 0 to 10, each with a constant.
	 * Position 0 reads 2130968665, an id that also opens attrs0059To0377.
	 */
	public static final int attrs0059To032bIndex0 = 0;
	
	public static final int attrsAndroid000eTo0447Index1 = 1;
	
	public static final int attrsAndroid000eTo0447Index53 = 53;
	
	public static final int attrs0051To04edIndex5 = 5;
	
	public static final int attrsAndroid0034To049dIndex25 = 25;
	
	public static final int attrs0271To02e1Index0 = 0;
	
	public static final int attrsAndroid020dTo050dIndex2 = 2;
	
	public static final int attrs0059To032bIndex1 = 1;
	
	public static final int attrsAndroid000eTo0447Index2 = 2;
	
	public static final int attrsAndroid000eTo0447Index54 = 54;
	
	public static final int attrs0051To04edIndex6 = 6;
	
	public static final int attrsAndroid0034To049dIndex26 = 26;
	
	public static final int attrs0271To02e1Index1 = 1;
	
	public static final int attrsAndroid020dTo050dIndex3 = 3;
	
	public static final int attrs0059To032bIndex2 = 2;
	
	public static final int attrsAndroid000eTo0447Index3 = 3;
	
	/**
	 * Position 57 reads 2130969646. Positions 55 and 56 just before it hold 2130969581 and
	 * 2130969584, the same pair that makes up attrs03edTo03f0.
	 */
	public static final int attrsAndroid000eTo0447Index57 = 57;
	
	public static final int attrsAndroid0034To049dIndex27 = 27;
	
	public static final int attrsAndroid020dTo050dIndex4 = 4;
	
	public static final int attrs0059To032bIndex3 = 3;
	
	public static final int attrsAndroid000eTo0447Index4 = 4;
	
	public static final int attrsAndroid000eTo0447Index58 = 58;
	
	public static final int attrsAndroid0034To049dIndex28 = 28;
	
	public static final int attrsAndroid020dTo050dIndex6 = 6;
	
	public static final int attrs0059To032bIndex4 = 4;
	
	public static final int attrsAndroid000eTo0447Index5 = 5;
	
	public static final int attrsAndroid000eTo0447Index59 = 59;
	
	public static final int attrsAndroid0034To049dIndex29 = 29;
	
	public static final int attrsAndroid020dTo050dIndex7 = 7;
	
	public static final int attrs0059To032bIndex5 = 5;
	
	/**
	 * Reads 2130969832, which attrs00b2To04e8 also holds at position 1. The same attribute is read
	 * at 0 from this one-element array or at 1 from the two-element one.
	 */
	public static final int attrsOnly04e8Index0 = 0;
	
	public static final int attrsAndroid000eTo0447Index6 = 6;
	
	public static final int attrsAndroid000eTo0447Index60 = 60;
	
	public static final int attrsOnly0263Index0 = 0;
	
	public static final int attrsAndroid0034To049dIndex30 = 30;
	
	/**
	 * attrsAndroid0109To0222 has two platform ids, 16843017 and 16843264, at 0 and 1, and one
	 * application id, 2130969122, at 2.
	 */
	public static final int attrsAndroid0109To0222Index0 = 0;
	
	public static final int attrsAndroid020dTo050dIndex8 = 8;
	
	public static final int attrs0059To032bIndex6 = 6;
	
	public static final int attrsAndroid000eTo0447Index7 = 7;
	
	public static final int attrsAndroid000eTo0447Index61 = 61;
	
	public static final int attrsAndroid0034To049dIndex31 = 31;
	
	public static final int attrsAndroid0109To0222Index1 = 1;
	
	public static final int attrsAndroid020dTo050dIndex9 = 9;
	
	public static final int attrs0059To032bIndex7 = 7;
	
	public static final int attrsAndroid000eTo0447Index8 = 8;
	
	public static final int attrsAndroid000eTo0447Index62 = 62;
	
	/**
	 * Reads 16843039. That id also sits at position 0 of attrsAndroid011fTo0311, at 4 of
	 * attrsAndroid0034To049d and at 2 of attrsAndroid000eTo0447, so each constant can only be used
	 * with its own array.
	 */
	public static final int attrsAndroid011fTo03f0Index0 = 0;
	
	public static final int attrsAndroid0034To049dIndex32 = 32;
	
	public static final int attrsAndroid0109To0222Index2 = 2;
	
	public static final int attrs0059To032bIndex8 = 8;
	
	/**
	 * attrs0456To0470 holds 26 application ids, with a constant for every position from 0 to 25;
	 * position 0 reads 2130969686.
	 */
	public static final int attrs0456To0470Index0 = 0;
	
	public static final int attrsAndroid000eTo0447Index9 = 9;
	
	public static final int attrsAndroid000eTo0447Index63 = 63;
	
	public static final int attrsAndroid011fTo03f0Index1 = 1;
	
	public static final int attrsAndroid0034To049dIndex33 = 33;
	
	/**
	 * The four platform ids 16843191 to 16843194 fill positions 0 to 3 here.
	 * attrsAndroid00d4To043d holds the same four at positions 1 to 4, so the position of one
	 * attribute depends on the array passed.
	 */
	public static final int attrsAndroid01b7To0277Index0 = 0;
	
	public static final int attrs0059To032bIndex9 = 9;
	
	public static final int attrs0456To0470Index1 = 1;
	
	public static final int attrsAndroid000eTo0447Index10 = 10;
	
	public static final int attrsAndroid000eTo0447Index64 = 64;
	
	public static final int attrsAndroid011fTo03f0Index2 = 2;
	
	public static final int attrsAndroid0034To049dIndex34 = 34;
	
	public static final int attrsAndroid01b7To0277Index1 = 1;
	
	public static final int attrs0059To032bIndex10 = 10;
	
	public static final int attrs0456To0470Index2 = 2;
	
	public static final int attrsAndroid000eTo0447Index11 = 11;
	
	public static final int attrsAndroid011fTo03f0Index3 = 3;
	
	public static final int attrsAndroid0034To049dIndex35 = 35;
	
	public static final int attrsAndroid01b7To0277Index2 = 2;
	
	public static final int attrs0456To0470Index3 = 3;
	
	public static final int attrsAndroid000eTo0447Index12 = 12;
	
	/**
	 * attrsAndroid0034To01d1 holds 16842804 at 0 and two application ids, 2130969040 and
	 * 2130969041, at 1 and 2.
	 */
	public static final int attrsAndroid0034To01d1Index0 = 0;
	
	public static final int attrsAndroid011fTo03f0Index4 = 4;
	
	public static final int attrsAndroid0034To049dIndex36 = 36;
	
	public static final int attrsAndroid01b7To0277Index3 = 3;
	
	public static final int attrs0456To0470Index4 = 4;
	
	public static final int attrsAndroid000eTo0447Index13 = 13;
	
	public static final int attrsAndroid0034To01d1Index1 = 1;
	
	public static final int attrsAndroid011fTo03f0Index5 = 5;
	
	public static final int attrsAndroid0034To049dIndex37 = 37;
	
	public static final int attrsAndroid01b7To0277Index4 = 4;
	
	public static final int attrs0456To0470Index5 = 5;
	
	public static final int attrsAndroid000eTo0447Index14 = 14;
	
	public static final int attrsAndroid0034To01d1Index2 = 2;
	
	public static final int attrsAndroid011fTo03f0Index6 = 6;
	
	public static final int attrsAndroid0034To049dIndex39 = 39;
	
	public static final int attrsAndroid01b7To0277Index5 = 5;
	
	public static final int attrs0456To0470Index6 = 6;
	
	public static final int attrsAndroid000eTo0447Index15 = 15;
	
	public static final int attrsAndroid011fTo03f0Index7 = 7;
	
	public static final int attrsAndroid0034To049dIndex40 = 40;
	
	public static final int attrsAndroid01b7To0277Index6 = 6;
	
	public static final int attrs0456To0470Index7 = 7;
	
	public static final int attrsAndroid000eTo0447Index16 = 16;
	
	public static final int attrsAndroid011fTo03f0Index8 = 8;
	
	public static final int attrsAndroid0034To049dIndex41 = 41;
	
	public static final int attrsAndroid01b7To0277Index7 = 7;
	
	public static final int attrs0456To0470Index8 = 8;
	
	public static final int attrsAndroid000eTo0447Index17 = 17;
	
	public static final int attrsAndroid011fTo03f0Index9 = 9;
	
	public static final int attrsAndroid01b7To0277Index8 = 8;
	
	public static final int attrs0456To0470Index9 = 9;
	
	public static final int attrsAndroid000eTo0447Index18 = 18;
	
	public static final int attrsAndroid011fTo03f0Index10 = 10;
	
	/**
	 * attrs00fdTo040e has seven application ids and constants 0 through 6; position 0 reads
	 * 2130968829.
	 */
	public static final int attrs00fdTo040eIndex0 = 0;
	
	public static final int attrsAndroid01b7To0277Index9 = 9;
	
	public static final int attrs0456To0470Index10 = 10;
	
	public static final int attrsAndroid000eTo0447Index19 = 19;
	
	public static final int attrsAndroid011fTo03f0Index11 = 11;
	
	public static final int attrs00fdTo040eIndex1 = 1;
	
	/**
	 * Reads 2130969355, the only id in attrsOnly030b; attrs0125To03eb holds the same id at
	 * position 1.
	 */
	public static final int attrsOnly030bIndex0 = 0;
	
	public static final int attrs0456To0470Index11 = 11;
	
	public static final int attrsAndroid000eTo0447Index20 = 20;
	
	public static final int attrsAndroid011fTo03f0Index12 = 12;
	
	public static final int attrs00fdTo040eIndex2 = 2;
	
	public static final int attrs0456To0470Index12 = 12;
	
	public static final int attrsAndroid000eTo0447Index21 = 21;
	
	public static final int attrsAndroid011fTo03f0Index13 = 13;
	
	public static final int attrs00fdTo040eIndex3 = 3;
	
	/**
	 * Reads 2130968754. The array's second id, 2130969832, is read with attrs00b2To04e8Index1.
	 */
	public static final int attrs00b2To04e8Index0 = 0;
	
	public static final int attrs0456To0470Index13 = 13;
	
	public static final int attrsAndroid000eTo0447Index22 = 22;
	
	public static final int attrsAndroid011fTo03f0Index14 = 14;
	
	public static final int attrs00fdTo040eIndex4 = 4;
	
	public static final int attrs00b2To04e8Index1 = 1;
	
	public static final int attrs0456To0470Index14 = 14;
	
	public static final int attrsAndroid000eTo0447Index23 = 23;
	
	public static final int attrsAndroid011fTo03f0Index15 = 15;
	
	public static final int attrs00fdTo040eIndex5 = 5;
	
	public static final int attrs0456To0470Index15 = 15;
	
	public static final int attrsAndroid000eTo0447Index24 = 24;
	
	public static final int attrsAndroid011fTo03f0Index16 = 16;
	
	public static final int attrs00fdTo040eIndex6 = 6;
	
	/**
	 * attrs00b2To04e8Copy holds the same two ids in the same order as attrs00b2To04e8, so these
	 * constants have the same values as that array's constants. The two arrays are still distinct
	 * objects, and each constant belongs with the array in its name.
	 */
	public static final int attrs00b2To04e8CopyIndex0 = 0;
	
	public static final int attrs0456To0470Index16 = 16;
	
	public static final int attrsAndroid000eTo0447Index25 = 25;
	
	public static final int attrs00b2To04e8CopyIndex1 = 1;
	
	public static final int attrsOnly006bIndex0 = 0;
	
	public static final int attrs0456To0470Index17 = 17;
	
	public static final int attrsAndroid000eTo0447Index26 = 26;
	
	/**
	 * attrsOnlyAndroid0220 holds the single platform id 16843296, which attrsAndroid00daTo04f4
	 * also holds at position 2.
	 */
	public static final int attrsOnlyAndroid0220Index0 = 0;
	
	public static final int attrs0456To0470Index18 = 18;
	
	public static final int attrsAndroid000eTo0447Index27 = 27;
	
	public static final int attrs0124To0127Index0 = 0;
	
	public static final int attrs03edTo03f0Index0 = 0;
	
	public static final int attrs0456To0470Index19 = 19;
	
	public static final int attrsAndroid000eTo0447Index28 = 28;
	
	/**
	 * Position 0 of attrsAndroid0034To049d reads the platform id 16842804. The same id also opens
	 * attrsAndroid0034To01d1, attrsAndroid0034To0498, attrsAndroid0034ToAndroid0393,
	 * attrsAndroid0034To02e0 and attrsAndroid0034To0059.
	 */
	public static final int attrsAndroid0034To049dIndex0 = 0;
	
	public static final int attrs0124To0127Index1 = 1;
	
	public static final int attrsAndroid00d4To043dIndex0 = 0;
	
	public static final int attrs03edTo03f0Index1 = 1;
	
	public static final int attrs016bTo0175Index0 = 0;
	
	public static final int attrs0456To0470Index20 = 20;
	
	public static final int attrsAndroid000eTo0447Index29 = 29;
	
	public static final int attrsAndroid0034To049dIndex1 = 1;
	
	public static final int attrsAndroid00d4To043dIndex1 = 1;
	
	public static final int attrs016bTo0175Index1 = 1;
	
	public static final int attrs0456To0470Index21 = 21;
	
	public static final int attrsAndroid000eTo0447Index30 = 30;
	
	/**
	 * attrsAndroid00d4To043a and attrsAndroid00d4To043d both start with 16842964, so position 0
	 * reads the same id in either. From position 1 on they differ: 16843919 here against 16843191
	 * there.
	 */
	public static final int attrsAndroid00d4To043aIndex0 = 0;
	
	public static final int attrsAndroid0034To049dIndex2 = 2;
	
	public static final int attrs0125To03ebIndex0 = 0;
	
	public static final int attrsAndroid00d4To043dIndex2 = 2;
	
	/**
	 * attrsAndroid04b6To02e0 and attrsAndroid0034To02e0 differ only at position 0, which holds
	 * 16843958 here and 16842804 there. Both hold 16844159 at 1 and 2130969312 at 2, so their
	 * constants 1 and 2 read the same attributes.
	 */
	public static final int attrsAndroid04b6To02e0Index0 = 0;
	
	public static final int attrs016bTo0175Index2 = 2;
	
	public static final int attrs0456To0470Index22 = 22;
	
	public static final int attrsAndroid000eTo0447Index31 = 31;
	
	public static final int attrsAndroid00d4To043aIndex1 = 1;
	
	public static final int attrsAndroid0034To049dIndex3 = 3;
	
	public static final int attrs0125To03ebIndex1 = 1;
	
	public static final int attrsAndroid00d4To043dIndex3 = 3;
	
	public static final int attrsAndroid04b6To02e0Index1 = 1;
	
	public static final int attrs016bTo0175Index3 = 3;
	
	/**
	 * Positions count array slots, not id steps. attrs0456To0470 runs from 2130969686 to
	 * 2130969708 at positions 0 to 22, skips 2130969709 and continues with 2130969710 at 23, so
	 * this constant reads 2130969710.
	 */
	public static final int attrs0456To0470Index23 = 23;
	
	public static final int attrsAndroid000eTo0447Index32 = 32;
	
	public static final int attrsAndroid00d4To043aIndex2 = 2;
	
	public static final int attrsAndroid0034To049dIndex4 = 4;
	
	public static final int attrs0125To03ebIndex2 = 2;
	
	public static final int attrsAndroid00d4To043dIndex4 = 4;
	
	public static final int attrsAndroid04b6To02e0Index2 = 2;
	
	public static final int attrs016bTo0175Index4 = 4;
	
	public static final int attrs0456To0470Index24 = 24;
	
	public static final int attrsAndroid000eTo0447Index33 = 33;
	
	public static final int attrsAndroid00d4To043aIndex3 = 3;
	
	public static final int attrsAndroid0034To049dIndex5 = 5;
	
	public static final int attrsAndroid00d4To043dIndex5 = 5;
	
	public static final int attrs016bTo0175Index5 = 5;
	
	public static final int attrs0456To0470Index25 = 25;
	
	public static final int attrsAndroid000eTo0447Index34 = 34;
	
	public static final int attrsAndroid00d4To043aIndex4 = 4;
	
	public static final int attrsAndroid0034To049dIndex6 = 6;
	
	public static final int attrsAndroid00d4To043dIndex6 = 6;
	
	public static final int attrsAndroid0034To02e0Index0 = 0;
	
	public static final int attrs016bTo0175Index6 = 6;
	
	public static final int attrsAndroid000eTo0447Index35 = 35;
	
	public static final int attrsAndroid00d4To043aIndex5 = 5;
	
	public static final int attrsAndroid0034To049dIndex7 = 7;
	
	public static final int attrsAndroid00d4To043dIndex7 = 7;
	
	public static final int attrsAndroid0034To02e0Index1 = 1;
	
	public static final int attrs016bTo0175Index7 = 7;
	
	/**
	 * Position 0 of attrsAndroid0095To0498 reads 16842901; that id also sits at position 1 of
	 * attrsAndroid0034To049d.
	 */
	public static final int attrsAndroid0095To0498Index0 = 0;
	
	public static final int attrsAndroid000eTo0447Index36 = 36;
	
	public static final int attrsAndroid00d4To043aIndex6 = 6;
	
	public static final int attrsAndroid0034To049dIndex8 = 8;
	
	public static final int attrsAndroid00d4To043dIndex8 = 8;
	
	public static final int attrsAndroid0034To02e0Index2 = 2;
	
	public static final int attrs016bTo0175Index8 = 8;
	
	public static final int attrsAndroid0095To0498Index1 = 1;
	
	public static final int attrsAndroid000eTo0447Index37 = 37;
	
	public static final int attrsAndroid00d4To043aIndex7 = 7;
	
	public static final int attrsAndroid0034To049dIndex9 = 9;
	
	public static final int attrsAndroid00d4To043dIndex9 = 9;
	
	public static final int attrs016bTo0175Index9 = 9;
	
	public static final int attrsAndroid0095To0498Index2 = 2;
	
	public static final int attrsAndroid000eTo0447Index38 = 38;
	
	public static final int attrsAndroid0034To049dIndex10 = 10;
	
	public static final int attrsAndroid00d4To043dIndex10 = 10;
	
	public static final int attrsAndroid0095To0498Index3 = 3;
	
	public static final int attrsAndroid000eTo0447Index39 = 39;
	
	public static final int attrsAndroid0034To049dIndex11 = 11;
	
	public static final int attrsAndroid00d4To043dIndex11 = 11;
	
	/**
	 * attrs035cTo04b8 has three application ids, 2130969436, 2130969665 and 2130969784, which are
	 * read with constants 0 to 2.
	 */
	public static final int attrs035cTo04b8Index0 = 0;
	
	public static final int attrsAndroid0095To0498Index4 = 4;
	
	public static final int attrsAndroid000eTo0447Index40 = 40;
	
	public static final int attrs02d9To02daIndex0 = 0;
	
	public static final int attrsAndroid0034To049dIndex12 = 12;
	
	public static final int attrsAndroid00d4To043dIndex12 = 12;
	
	public static final int attrs035cTo04b8Index1 = 1;
	
	public static final int attrsAndroid0095To0498Index5 = 5;
	
	public static final int attrsAndroid000eTo0447Index41 = 41;
	
	public static final int attrs02d9To02daIndex1 = 1;
	
	public static final int attrsAndroid0034To049dIndex13 = 13;
	
	public static final int attrsAndroid00d4To043dIndex13 = 13;
	
	public static final int attrs035cTo04b8Index2 = 2;
	
	public static final int attrsAndroid0095To0498Index6 = 6;
	
	public static final int attrsAndroid000eTo0447Index42 = 42;
	
	public static final int attrsAndroid0034To049dIndex14 = 14;
	
	public static final int attrsAndroid00d4To043dIndex14 = 14;
	
	/**
	 * Position 0 of attrsAndroid011fTo0311 is its only platform id, 16843039.
	 */
	public static final int attrsAndroid011fTo0311Index0 = 0;
	
	public static final int attrsAndroid0095To0498Index7 = 7;
	
	public static final int attrsAndroid000eTo0447Index43 = 43;
	
	public static final int attrsAndroid0034To049dIndex15 = 15;
	
	public static final int attrsAndroid00d4To043dIndex15 = 15;
	
	public static final int attrsAndroid011fTo0311Index1 = 1;
	
	public static final int attrsAndroid0095To0498Index8 = 8;
	
	public static final int attrsAndroid000eTo0447Index44 = 44;
	
	public static final int attrsAndroid0034To049dIndex16 = 16;
	
	public static final int attrsAndroid00d4To043dIndex16 = 16;
	
	public static final int attrsAndroid011fTo0311Index2 = 2;
	
	public static final int attrsAndroid0095To0498Index9 = 9;
	
	/**
	 * Reads 2130969471. Positions 44 to 48 hold the run 2130969470 to 2130969474, which follows
	 * 2130969147 at 43.
	 */
	public static final int attrsAndroid000eTo0447Index45 = 45;
	
	/**
	 * final fixes only each field's reference, not its contents. A value stored into an element
	 * changes every later lookup that uses the array, so callers only read these arrays.
	 * attrs0050To04c3 lists 29 application ids in ascending order.
	 */
	public static final int[] attrs0050To04c3 = {
		2130968656, 2130968663, 2130968664, 2130968921, 2130968922, 2130968923, 2130968924, 2130968925,
		2130968926, 2130968965, 2130968996, 2130968997, 2130969027, 2130969133, 2130969140, 2130969148,
		2130969149, 2130969152, 2130969172, 2130969192, 2130969330, 2130969437, 2130969499, 2130969519,
		2130969520, 2130969664, 2130969668, 2130969783, 2130969795,
	};
	
	/**
	 * Holds the single platform id 16842931. attrsAndroid00b3To02ce and
	 * attrsAndroid00b3ToAndroid0181 both hold it at position 0, so a value read at 0 from any of
	 * the three is that attribute.
	 */
	public static final int[] attrsOnlyAndroid00b3 = {
		16842931,
	};
	
	public static final int[] attrsOnlyAndroid013f = {
		16843071,
	};
	
	/**
	 * Has zero length, so a lookup with it reports no values and no position, not even 0, is valid
	 * on the result.
	 */
	public static final int[] emptyAttrs = {
	};
	
	/**
	 * Shares 2130968656, 2130968663, 2130969133, 2130969668 and 2130969795 with attrs0050To04c3,
	 * but also holds 2130968879, which that array lacks. The shared ids sit at other positions:
	 * 2130969133 is at 3 here and at 13 there.
	 */
	public static final int[] attrs0050To04c3Of6 = {
		2130968656, 2130968663, 2130968879, 2130969133, 2130969668, 2130969795,
	};
	
	public static final int[] attrs01deTo025a = {
		2130969054, 2130969178,
	};
	
	public static final int[] attrsAndroid00f2To040b = {
		16842994, 2130968749, 2130968750, 2130969319, 2130969320, 2130969432, 2130969599, 2130969611,
	};
	
	/**
	 * Six platform ids and no application ids. attrsAndroid011cToAndroid030dCopy holds the same
	 * six in the same order as a separate array.
	 */
	public static final int[] attrsAndroid011cToAndroid030d = {
		16843036, 16843156, 16843157, 16843158, 16843532, 16843533,
	};
	
	/**
	 * 16843161 ends this array, starts attrsAndroid0199ToAndroid044b and is the only id in
	 * attrsOnlyAndroid0199. It is read at position 1 here and at 0 in the other two.
	 */
	public static final int[] attrsAndroid00d0ToAndroid0199 = {
		16842960, 16843161,
	};
	
	public static final int[] attrsAndroid0199ToAndroid044b = {
		16843161, 16843849, 16843850, 16843851,
	};
	
	public static final int[] attrsAndroid00d4To043a = {
		16842964, 16843919, 16844096, 2130969027, 2130969055, 2130969309, 2130969310, 2130969658,
	};
	
	public static final int[] attrs0434To0438 = {
		2130969652, 2130969653, 2130969655, 2130969656,
	};
	
	public static final int[] attrs02d9To02da = {
		2130969305, 2130969306,
	};
	
	public static final int[] attrsAndroid0119To04b6 = {
		16843033, 2130969642, 2130969781, 2130969782,
	};
	
	public static final int[] attrsAndroid0142To04b2 = {
		16843074, 2130969776, 2130969777, 2130969778,
	};
	
	public static final int[] attrsAndroid0034ToAndroid0393 = {
		16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667,
	};
	
	public static final int[] attrsAndroid0034To0498 = {
		16842804, 2130968649, 2130968650, 2130968651, 2130968652, 2130968653, 2130969008, 2130969009,
		2130969010, 2130969011, 2130969013, 2130969014, 2130969015, 2130969016, 2130969030, 2130969086,
		2130969110, 2130969119, 2130969218, 2130969312, 2130969718, 2130969752,
	};
	
	/**
	 * Two platform ids, 16842839 and 16842926, sit at positions 0 and 1, followed by a long
	 * ascending list of application ids.
	 */
	public static final int[] attrsAndroid0057To0506 = {
		16842839, 16842926, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584,
		2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968591, 2130968593,
		2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601,
		2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609,
		2130968610, 2130968611, 2130968616, 2130968621, 2130968622, 2130968623, 2130968624, 2130968648,
		2130968691, 2130968742, 2130968743, 2130968744, 2130968745, 2130968746, 2130968752, 2130968753,
		2130968827, 2130968836, 2130968887, 2130968888, 2130968889, 2130968890, 2130968891, 2130968892,
		2130968893, 2130968900, 2130968901, 2130968908, 2130968936, 2130968987, 2130968992, 2130968993,
		2130969001, 2130969003, 2130969019, 2130969020, 2130969023, 2130969024, 2130969026, 2130969148,
		2130969166, 2130969315, 2130969316, 2130969317, 2130969318, 2130969321, 2130969322, 2130969323,
		2130969324, 2130969325, 2130969326, 2130969327, 2130969328, 2130969329, 2130969467, 2130969468,
		2130969469, 2130969498, 2130969500, 2130969528, 2130969530, 2130969531, 2130969532, 2130969566,
		2130969571, 2130969576, 2130969577, 2130969629, 2130969630, 2130969682, 2130969729, 2130969731,
		2130969732, 2130969733, 2130969735, 2130969736, 2130969737, 2130969738, 2130969746, 2130969747,
		2130969797, 2130969798, 2130969799, 2130969800, 2130969838, 2130969853, 2130969854, 2130969855,
		2130969856, 2130969857, 2130969858, 2130969859, 2130969860, 2130969861, 2130969862,
	};
	
	public static final int[] attrs0051To04ed = {
		2130968657, 2130968667, 2130968669, 2130969150, 2130969363, 2130969445, 2130969837,
	};
	
	public static final int[] attrsAndroid0139To04d5 = {
		16843065, 2130969138, 2130969173, 2130969393, 2130969588, 2130969590, 2130969808, 2130969811,
		2130969813,
	};
	
	public static final int[] attrs0059To0377 = {
		2130968665, 2130969027, 2130969070, 2130969071, 2130969072, 2130969073, 2130969074, 2130969141,
		2130969460, 2130969462, 2130969463,
	};
	
	public static final int[] attrsOnly0263 = {
		2130969187,
	};
	
	public static final int[] attrsAndroid011fTo03f0 = {
		16843039, 16843840, 2130968665, 2130968678, 2130968679, 2130968680, 2130968681, 2130968682,
		2130968684, 2130968685, 2130968686, 2130969126, 2130969460, 2130969462, 2130969463, 2130969466,
		2130969581, 2130969584,
	};
	
	public static final int[] attrsOnly0037 = {
		2130968631,
	};
	
	public static final int[] attrsAndroid013fTo0165 = {
		16843071, 16843072, 2130968756, 2130968757, 2130968758, 2130968760, 2130968761, 2130968762,
		2130968927, 2130968928, 2130968930, 2130968931, 2130968933,
	};
	
	/**
	 * The array names follow the hexadecimal form of the ids: 16842804 is 0x01010034 and
	 * 2130969757 is 0x7F04049D, giving attrsAndroid0034To049d. The array holds 42 ids, seven
	 * platform ids at positions 0 to 6 and application ids at 7 to 41, and the
	 * attrsAndroid0034To049dIndex constants point into it.
	 */
	public static final int[] attrsAndroid0034To049d = {
		16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968830, 2130968831,
		2130968834, 2130968835, 2130968837, 2130968838, 2130968839, 2130968841, 2130968842, 2130968843,
		2130968844, 2130968845, 2130968846, 2130968847, 2130968852, 2130968853, 2130968854, 2130968856,
		2130968872, 2130968873, 2130968874, 2130968875, 2130968876, 2130968877, 2130968878, 2130969042,
		2130969139, 2130969153, 2130969158, 2130969546, 2130969581, 2130969584, 2130969595, 2130969748,
		2130969757,
	};
	
	public static final int[] attrs00fdTo040e = {
		2130968829, 2130968848, 2130968849, 2130968850, 2130969578, 2130969612, 2130969614,
	};
	
	public static final int[] attrs0256To0259 = {
		2130969174, 2130969176, 2130969177,
	};
	
	public static final int[] attrs0124To0127 = {
		2130968868, 2130968871,
	};
	
	public static final int[] attrs0125To03eb = {
		2130968869, 2130969355, 2130969579,
	};
	
	public static final int[] attrs0133To04c4 = {
		2130968883, 2130968884, 2130968934, 2130969057, 2130969058, 2130969059, 2130969060, 2130969061,
		2130969062, 2130969063, 2130969068, 2130969121, 2130969367, 2130969555, 2130969557, 2130969659,
		2130969783, 2130969785, 2130969786, 2130969796,
	};
	
	public static final int[] attrs028cTo028d = {
		2130969228, 2130969229,
	};
	
	public static final int[] attrsAndroid01a5To027e = {
		16843173, 16843551, 16844359, 2130968632, 2130969214,
	};
	
	public static final int[] attrsAndroid0107To00b3 = {
		16843015, 2130968747, 2130968754, 2130968755,
	};
	
	/**
	 * This array and attrsAndroid00c4To04dc share a long run of ids but not the same set, so a
	 * shared id moves between them. 16843551 is at position 13 here and at 15 in
	 * attrsAndroid00c4To04dc, which inserts 16843189 and 16843190 before it.
	 */
	public static final int[] attrsAndroid00c4To04f3 = {
		16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
		16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
		16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968636, 2130968637,
		2130968673, 2130968674, 2130968675, 2130968822, 2130968916, 2130968917, 2130969007, 2130969090,
		2130969091, 2130969092, 2130969093, 2130969094, 2130969095, 2130969096, 2130969097, 2130969098,
		2130969099, 2130969100, 2130969101, 2130969102, 2130969104, 2130969105, 2130969106, 2130969107,
		2130969108, 2130969129, 2130969233, 2130969234, 2130969235, 2130969236, 2130969237, 2130969238,
		2130969239, 2130969240, 2130969241, 2130969242, 2130969243, 2130969244, 2130969245, 2130969246,
		2130969247, 2130969248, 2130969249, 2130969250, 2130969251, 2130969252, 2130969253, 2130969254,
		2130969255, 2130969256, 2130969257, 2130969258, 2130969259, 2130969260, 2130969261, 2130969262,
		2130969263, 2130969264, 2130969265, 2130969266, 2130969267, 2130969268, 2130969269, 2130969270,
		2130969271, 2130969272, 2130969273, 2130969274, 2130969275, 2130969276, 2130969277, 2130969278,
		2130969280, 2130969281, 2130969285, 2130969286, 2130969287, 2130969288, 2130969289, 2130969290,
		2130969291, 2130969295, 2130969308, 2130969426, 2130969427, 2130969475, 2130969483, 2130969492,
		2130969522, 2130969523, 2130969524, 2130969816, 2130969818, 2130969820, 2130969843,
	};
	
	public static final int[] attrsAndroid00c4To02dc = {
		16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997,
		16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699,
		16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968673, 2130968674, 2130968675,
		2130968822, 2130968860, 2130968861, 2130968862, 2130968863, 2130968864, 2130968913, 2130968916,
		2130968917, 2130969090, 2130969091, 2130969092, 2130969093, 2130969094, 2130969095, 2130969096,
		2130969097, 2130969098, 2130969099, 2130969100, 2130969101, 2130969102, 2130969104, 2130969105,
		2130969106, 2130969107, 2130969108, 2130969129, 2130969221, 2130969233, 2130969234, 2130969235,
		2130969236, 2130969237, 2130969238, 2130969239, 2130969240, 2130969241, 2130969242, 2130969243,
		2130969244, 2130969245, 2130969246, 2130969247, 2130969248, 2130969249, 2130969250, 2130969251,
		2130969252, 2130969253, 2130969254, 2130969255, 2130969256, 2130969257, 2130969258, 2130969259,
		2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969266, 2130969267,
		2130969268, 2130969269, 2130969270, 2130969271, 2130969272, 2130969273, 2130969274, 2130969275,
		2130969276, 2130969277, 2130969278, 2130969280, 2130969281, 2130969285, 2130969286, 2130969287,
		2130969288, 2130969289, 2130969290, 2130969291, 2130969295, 2130969300, 2130969308,
	};
	
	public static final int[] attrs0157To0390 = {
		2130968919, 2130969488,
	};
	
	public static final int[] attrsAndroid00c4To04dc = {
		16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
		16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554,
		16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
		2130968636, 2130968637, 2130968673, 2130968674, 2130968675, 2130968822, 2130968912, 2130968916,
		2130968917, 2130968984, 2130969007, 2130969090, 2130969091, 2130969092, 2130969093, 2130969094,
		2130969095, 2130969096, 2130969097, 2130969098, 2130969099, 2130969100, 2130969101, 2130969102,
		2130969104, 2130969105, 2130969106, 2130969107, 2130969108, 2130969129, 2130969233, 2130969234,
		2130969235, 2130969236, 2130969237, 2130969238, 2130969239, 2130969240, 2130969241, 2130969242,
		2130969243, 2130969244, 2130969245, 2130969246, 2130969247, 2130969248, 2130969249, 2130969250,
		2130969252, 2130969253, 2130969254, 2130969255, 2130969256, 2130969257, 2130969258, 2130969259,
		2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969266, 2130969267,
		2130969268, 2130969269, 2130969270, 2130969271, 2130969272, 2130969273, 2130969275, 2130969276,
		2130969277, 2130969278, 2130969280, 2130969281, 2130969285, 2130969286, 2130969287, 2130969288,
		2130969289, 2130969290, 2130969291, 2130969295, 2130969308, 2130969426, 2130969427, 2130969475,
		2130969483, 2130969492, 2130969524, 2130969818, 2130969820,
	};
	
	public static final int[] attrs027dTo0439 = {
		2130969213, 2130969657,
	};
	
	public static final int[] attrsAndroid00b3To02ce = {
		16842931, 2130969225, 2130969226, 2130969227, 2130969279, 2130969293, 2130969294,
	};
	
	public static final int[] attrs0046To032d = {
		2130968646, 2130968959, 2130968960, 2130968961, 2130968962, 2130968963, 2130968964, 2130968966,
		2130968967, 2130968968, 2130969389,
	};
	
	public static final int[] attrs0044To04a4 = {
		2130968644, 2130968645, 2130968670, 2130968886, 2130969012, 2130969125, 2130969628, 2130969764,
	};
	
	public static final int[] attrs0132To0409 = {
		2130968882, 2130969027, 2130969064, 2130969139, 2130969595, 2130969609,
	};
	
	public static final int[] attrs0064To0065 = {
		2130968676, 2130968677,
	};
	
	public static final int[] attrsAndroid000eTo04e6 = {
		16842766, 2130968665, 2130968666, 2130968690, 2130969027, 2130969042, 2130969075, 2130969076,
		2130969139, 2130969151, 2130969365, 2130969517, 2130969546, 2130969581, 2130969584, 2130969595,
		2130969830,
	};
	
	public static final int[] attrsOnly0064 = {
		2130968676,
	};
	
	public static final int[] attrs0271To02e1 = {
		2130969201, 2130969313,
	};
	
	public static final int[] attrs0217To021d = {
		2130969111, 2130969112, 2130969113, 2130969114, 2130969115, 2130969116, 2130969117,
	};
	
	public static final int[] attrsAndroid0532To04e1 = {
		16844082, 16844083, 16844095, 16844143, 16844144, 2130969109, 2130969118, 2130969119, 2130969120,
		2130969825,
	};
	
	public static final int[] attrsAndroid0109To0222 = {
		16843017, 16843264, 2130969122,
	};
	
	public static final int[] attrsAndroid019dToAndroid0513 = {
		16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
		16844049, 16844050, 16844051,
	};
	
	public static final int[] attrsAndroid01a5ToAndroid0514 = {
		16843173, 16844052,
	};
	
	public static final int[] attrs003aTo04f5 = {
		2130968634, 2130968687, 2130968740, 2130968935, 2130968956, 2130969167, 2130969168, 2130969169,
		2130969170, 2130969458, 2130969548, 2130969549, 2130969552, 2130969845,
	};
	
	public static final int[] attrs0374To037a = {
		2130969460, 2130969462, 2130969463, 2130969466,
	};
	
	public static final int[] attrsAndroid031fTo04dc = {
		16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
		16843560, 16843770, 16843840, 2130968958, 2130969124, 2130969426, 2130969428, 2130969816, 2130969818,
		2130969820,
	};
	
	/**
	 * attrsAndroid031fTo04fb and attrsAndroid031fTo04fa hold the same first 16 ids and then
	 * diverge. 2130969847 is at position 16 here but at 17 in attrsAndroid031fTo04fa, which places
	 * 2130969846 ahead of it.
	 */
	public static final int[] attrsAndroid031fTo04fb = {
		16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
		16843840, 2130968958, 2130969124, 2130969426, 2130969428, 2130969818, 2130969820, 2130969847,
		2130969848, 2130969849, 2130969850, 2130969851,
	};
	
	public static final int[] attrs017eTo04da = {
		2130968958, 2130969007, 2130969124, 2130969211, 2130969428, 2130969475, 2130969477, 2130969478,
		2130969479, 2130969480, 2130969615, 2130969818,
	};
	
	public static final int[] attrsAndroid031fTo04fa = {
		16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
		16843840, 2130968958, 2130969124, 2130969426, 2130969428, 2130969818, 2130969820, 2130969846,
		2130969847, 2130969848, 2130969849, 2130969850,
	};
	
	public static final int[] attrs0224To04f2 = {
		2130969124, 2130969428, 2130969429, 2130969430, 2130969447, 2130969449, 2130969450, 2130969822,
		2130969823, 2130969824, 2130969840, 2130969841, 2130969842,
	};
	
	public static final int[] attrsAndroid00c4To0334 = {
		16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702,
		2130968673, 2130968674, 2130968675, 2130968822, 2130968916, 2130968917, 2130969129, 2130969233,
		2130969234, 2130969235, 2130969236, 2130969237, 2130969238, 2130969239, 2130969240, 2130969241,
		2130969242, 2130969243, 2130969244, 2130969245, 2130969246, 2130969247, 2130969248, 2130969249,
		2130969250, 2130969251, 2130969252, 2130969253, 2130969254, 2130969255, 2130969256, 2130969257,
		2130969258, 2130969259, 2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265,
		2130969266, 2130969268, 2130969269, 2130969270, 2130969271, 2130969272, 2130969273, 2130969274,
		2130969275, 2130969276, 2130969277, 2130969278, 2130969280, 2130969281, 2130969285, 2130969286,
		2130969287, 2130969288, 2130969289, 2130969290, 2130969291, 2130969295, 2130969308, 2130969364,
		2130969369, 2130969392, 2130969396,
	};
	
	public static final int[] attrsAndroid00afTo03fa = {
		16842927, 16842948, 16843046, 16843047, 16843048, 2130968997, 2130969002, 2130969370, 2130969594,
	};
	
	public static final int[] attrsAndroid00b3ToAndroid0181 = {
		16842931, 16842996, 16842997, 16843137,
	};
	
	public static final int[] attrs0253To0257 = {
		2130969171, 2130969175,
	};
	
	public static final int[] attrsAndroid02acToAndroid02ad = {
		16843436, 16843437,
	};
	
	public static final int[] attrs0052To0055 = {
		2130968658, 2130968659, 2130968660, 2130968661,
	};
	
	public static final int[] attrs02f4To02f8 = {
		2130969332, 2130969333, 2130969334, 2130969335, 2130969336,
	};
	
	public static final int[] attrsOnlyAndroid0220 = {
		16843296,
	};
	
	/**
	 * Holds 21 ids, platform ids at 0 to 5 and application ids at 6 to 20, with constants reaching
	 * 20. Its last two ids, 2130969660 and 2130969661, also end attrsAndroid01e5To043d and
	 * attrs015fTo043d.
	 */
	public static final int[] attrsAndroid00d4To043d = {
		16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968665, 2130968666, 2130968944,
		2130969027, 2130969152, 2130969154, 2130969155, 2130969156, 2130969159, 2130969160, 2130969546,
		2130969581, 2130969584, 2130969660, 2130969661,
	};
	
	public static final int[] attrs00fcTo040e = {
		2130968828, 2130969578, 2130969614,
	};
	
	public static final int[] attrsAndroid020dTo050d = {
		16843277, 2130968971, 2130968972, 2130968973, 2130968974, 2130969443, 2130969529, 2130969867,
		2130969868, 2130969869,
	};
	
	public static final int[] attrsAndroid01b7To0277 = {
		16843191, 16843192, 16843193, 16843194, 2130969185, 2130969194, 2130969195, 2130969202,
		2130969203, 2130969207,
	};
	
	public static final int[] attrsAndroid01e5To043d = {
		16843237, 2130968759, 2130968830, 2130968832, 2130968833, 2130968834, 2130969546, 2130969581,
		2130969584, 2130969654, 2130969660, 2130969661,
	};
	
	/**
	 * Holds the same two ids in the same order as attrs00b2To04e8Copy, but as a separate array
	 * object; each array has its own Index constants with equal values.
	 */
	public static final int[] attrs00b2To04e8 = {
		2130968754, 2130969832,
	};
	
	public static final int[] attrs00b2To04e8Copy = {
		2130968754, 2130969832,
	};
	
	/**
	 * The pair 2130969581, 2130969584 is read at 0 and 1 here. The same pair sits at positions 55
	 * and 56 of attrsAndroid000eTo0447 and at 17 and 18 of attrsAndroid00d4To043d.
	 */
	public static final int[] attrs03edTo03f0 = {
		2130969581, 2130969584,
	};
	
	public static final int[] attrsAndroid04b6To02e0 = {
		16843958, 16844159, 2130969312,
	};
	
	public static final int[] attrsAndroid0034To02e0 = {
		16842804, 16844159, 2130969312,
	};
	
	public static final int[] attrs0126To027c = {
		2130968870, 2130969212,
	};
	
	public static final int[] attrs035cTo04b8 = {
		2130969436, 2130969665, 2130969784,
	};
	
	public static final int[] attrsAndroid000eToAndroid01e0 = {
		16842766, 16842960, 16843156, 16843230, 16843231, 16843232,
	};
	
	/**
	 * Shares 16842766, 16842960, 16843156, 16843230 and 16843231 with
	 * attrsAndroid000eToAndroid01e0. They sit at positions 1, 2, 4, 5 and 6 here but at 0 to 4
	 * there, because 16842754 and 16843014 come between them in this array.
	 */
	public static final int[] attrsAndroid0002To04ca = {
		16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
		16843235, 16843236, 16843237, 16843375, 2130968592, 2130968612, 2130968614, 2130968633, 2130968920,
		2130969159, 2130969160, 2130969446, 2130969589, 2130969802,
	};
	
	public static final int[] attrsAndroid00aeTo043e = {
		16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969516, 2130969662,
	};
	
	public static final int[] attrs0335To033a = {
		2130969397, 2130969398, 2130969399, 2130969400, 2130969401, 2130969402,
	};
	
	public static final int[] attrs003cTo04da = {
		2130968636, 2130968637, 2130969007, 2130969425, 2130969427, 2130969475, 2130969522, 2130969523,
		2130969524, 2130969818,
	};
	
	public static final int[] attrs0368To036b = {
		2130969448, 2130969451,
	};
	
	public static final int[] attrs0041To03fc = {
		2130968641, 2130968957, 2130969221, 2130969403, 2130969426, 2130969596,
	};
	
	public static final int[] attrs018fTo0286 = {
		2130968975, 2130969222,
	};
	
	public static final int[] attrs0473To0475 = {
		2130969715, 2130969716, 2130969717,
	};
	
	public static final int[] attrs0059To032b = {
		2130968665, 2130969027, 2130969184, 2130969189, 2130969190, 2130969193, 2130969205, 2130969206,
		2130969207, 2130969217, 2130969387,
	};
	
	public static final int[] attrs022cTo032c = {
		2130969132, 2130969388,
	};
	
	public static final int[] attrsAndroid00d4To03f0 = {
		16842964, 16842973, 16843039, 2130969027, 2130969132, 2130969184, 2130969186, 2130969188,
		2130969189, 2130969190, 2130969191, 2130969194, 2130969195, 2130969196, 2130969197, 2130969198,
		2130969199, 2130969200, 2130969204, 2130969207, 2130969387, 2130969581, 2130969584,
	};
	
	public static final int[] attrs0123To0471 = {
		2130968867, 2130969713,
	};
	
	public static final int[] attrs0047To04cd = {
		2130968647, 2130969004, 2130969005, 2130969006, 2130969311, 2130969360, 2130969368, 2130969431,
		2130969441, 2130969453, 2130969547, 2130969637, 2130969638, 2130969639, 2130969640, 2130969641,
		2130969803, 2130969804, 2130969805,
	};
	
	public static final int[] attrsAndroid0176To0371 = {
		16843126, 16843465, 2130969457,
	};
	
	public static final int[] attrsOnly0433 = {
		2130969651,
	};
	
	public static final int[] attrsAndroid00dcTo04f3 = {
		16842972, 16843551, 2130969267, 2130969426, 2130969843,
	};
	
	public static final int[] attrsOnly030b = {
		2130969355,
	};
	
	public static final int[] attrs0332To04ec = {
		2130969394, 2130969836,
	};
	
	public static final int[] attrs0373To0379 = {
		2130969459, 2130969465,
	};
	
	public static final int[] attrsAndroid00c4To042b = {
		16842948, 16842987, 16842993, 2130969078, 2130969079, 2130969080, 2130969081, 2130969082,
		2130969223, 2130969544, 2130969620, 2130969643,
	};
	
	public static final int[] attrsOnly025c = {
		2130969180,
	};
	
	public static final int[] attrsOnly006b = {
		2130968683,
	};
	
	public static final int[] attrsAndroid00daTo04f4 = {
		16842970, 16843039, 16843296, 16843364, 2130968872, 2130968911, 2130968977, 2130969127,
		2130969161, 2130969220, 2130969525, 2130969526, 2130969564, 2130969565, 2130969663, 2130969672,
		2130969844,
	};
	
	public static final int[] attrs016bTo0175 = {
		2130968939, 2130968940, 2130968941, 2130968942, 2130968943, 2130968945, 2130968946, 2130968947,
		2130968948, 2130968949,
	};
	
	public static final int[] attrs015fTo043d = {
		2130968927, 2130968928, 2130968929, 2130968930, 2130968931, 2130968932, 2130968933, 2130969581,
		2130969584, 2130969660, 2130969661,
	};
	
	public static final int[] attrsAndroid000eTo04d4 = {
		16842766, 16842788, 16843078, 16843486, 16843487, 2130969130, 2130969131, 2130969215, 2130969216,
		2130969765, 2130969766, 2130969767, 2130969768, 2130969769, 2130969773, 2130969774, 2130969775,
		2130969779, 2130969808, 2130969809, 2130969810, 2130969812,
	};
	
	public static final int[] attrs0411To0413 = {
		2130969617, 2130969618, 2130969619,
	};
	
	public static final int[] attrsAndroid011fTo0311 = {
		16843039, 2130968613, 2130968638, 2130968662, 2130968665, 2130968666, 2130969027, 2130969361,
	};
	
	public static final int[] attrsAndroid00b2To039b = {
		16842930, 16843126, 16843131, 16843362, 2130969499,
	};
	
	public static final int[] attrsAndroid00d0To0156 = {
		16842960, 2130968918,
	};
	
	/**
	 * Holds the same six platform ids in the same order as attrsAndroid011cToAndroid030d, so a
	 * given position on either lookup result refers to the same attribute.
	 */
	public static final int[] attrsAndroid011cToAndroid030dCopy = {
		16843036, 16843156, 16843157, 16843158, 16843532, 16843533,
	};
	
	public static final int[] attrsOnlyAndroid0199 = {
		16843161,
	};
	
	public static final int[] attrsOnly0192 = {
		2130968978,
	};
	
	public static final int[] attrsAndroid0124To04d7 = {
		16843044, 16843045, 16843074, 2130969598, 2130969636, 2130969678, 2130969679, 2130969683,
		2130969770, 2130969771, 2130969772, 2130969807, 2130969814, 2130969815,
	};
	
	public static final int[] attrsOnly04e8 = {
		2130969832,
	};
	
	public static final int[] attrsAndroid0002ToAndroid014f = {
		16842754, 16842994, 16843087,
	};
	
	public static final int[] attrs0456To0470 = {
		2130969686, 2130969687, 2130969688, 2130969689, 2130969690, 2130969691, 2130969692, 2130969693,
		2130969694, 2130969695, 2130969696, 2130969697, 2130969698, 2130969699, 2130969700, 2130969701,
		2130969702, 2130969703, 2130969704, 2130969705, 2130969706, 2130969707, 2130969708, 2130969710,
		2130969711, 2130969712,
	};
	
	public static final int[] attrsAndroid0095To0498 = {
		16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
		16843108, 16843692, 16844165, 2130969110, 2130969119, 2130969718, 2130969752,
	};
	
	public static final int[] attrsOnly0496 = {
		2130969750,
	};
	
	/**
	 * Holds 65 ids at positions 0 to 64: five platform ids first, then application ids, mostly in
	 * short ascending runs. The attrsAndroid000eTo0447Index constants reach from 0 to 64.
	 */
	public static final int[] attrsAndroid000eTo0447 = {
		16842766, 16842906, 16843039, 16843071, 16843088, 2130968696, 2130968697, 2130968698, 2130968699,
		2130968700, 2130968701, 2130968702, 2130968703, 2130968704, 2130968705, 2130968706, 2130968950,
		2130968951, 2130968952, 2130968953, 2130968954, 2130968955, 2130969034, 2130969035, 2130969036,
		2130969037, 2130969038, 2130969039, 2130969046, 2130969047, 2130969048, 2130969049, 2130969050,
		2130969051, 2130969052, 2130969056, 2130969134, 2130969135, 2130969136, 2130969137, 2130969144,
		2130969145, 2130969146, 2130969147, 2130969470, 2130969471, 2130969472, 2130969473, 2130969474,
		2130969485, 2130969486, 2130969487, 2130969513, 2130969514, 2130969515, 2130969581, 2130969584,
		2130969646, 2130969647, 2130969648, 2130969649, 2130969650, 2130969669, 2130969670, 2130969671,
	};
	
	public static final int[] attrsAndroid0034To01d1 = {
		16842804, 2130969040, 2130969041,
	};
	
	public static final int[] attrsAndroid00afTo04c2 = {
		16842927, 16843072, 2130968748, 2130968880, 2130968881, 2130968921, 2130968922, 2130968923,
		2130968924, 2130968925, 2130968926, 2130969330, 2130969331, 2130969362, 2130969387, 2130969434,
		2130969435, 2130969499, 2130969664, 2130969666, 2130969667, 2130969783, 2130969787, 2130969788,
		2130969789, 2130969790, 2130969791, 2130969792, 2130969793, 2130969794,
	};
	
	public static final int[] attrsAndroid0034To0059 = {
		16842804, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968665,
	};
	
	public static final int[] attrsAndroid0320To04d8 = {
		16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
		16843770, 16843840, 2130969816,
	};
	
	public static final int[] attrsAndroid00d0To04db = {
		16842960, 2130968654, 2130968914, 2130968915, 2130969022, 2130969222, 2130969423, 2130969475,
		2130969644, 2130969817, 2130969819,
	};
	
	public static final int[] attrs0156To03c5 = {
		2130968918, 2130969538, 2130969539, 2130969540, 2130969541,
	};
	
	public static final int[] attrsAndroid0000To04a2 = {
		16842752, 16842970, 2130969461, 2130969464, 2130969762,
	};
	
	/**
	 * All three ids, 16842964, 2130968665 and 2130968666, also appear in attrsAndroid00d4To043d,
	 * at positions 0, 6 and 7 there instead of 0, 1 and 2 here.
	 */
	public static final int[] attrsAndroid00d4To005a = {
		16842964, 2130968665, 2130968666,
	};
	
	public static final int[] attrsOnlyAndroid00c4 = {
		16842948,
	};
	
	/**
	 * Three platform ids. 16842960 at position 0 also opens attrsAndroid00d0ToAndroid0199,
	 * attrsAndroid00d0To0156 and attrsAndroid00d0To04db, and 16842994 at 1 also opens
	 * attrsAndroid00f2To040b.
	 */
	public static final int[] attrsAndroid00d0ToAndroid00f3 = {
		16842960, 16842994, 16842995,
	};
	
}
