/*
 * Fixed stats for each kind of minion: speed, sprite size, the persuasion it adds to its faction's
 * pressure, the willpower it adds to its faction's resistance, and one sprite file per faction
 * colour.
 */
package de.dorrevex.wap.common.datamodel;

public enum MinionType {
	OLD_MAN ( 100,32,64,1,  30, "old_man_grey.png",    "old_man_blue.png",    "old_man_orange.png"),
	YOUNG_MAN ( 120,32,64,2,  25, "young_man_grey.png",  "young_man_blue.png",  "young_man_orange.png"),
	CHILD ( 150,32,64,1,  15, "child_grey.png",       "child_blue.png",       "child_orange.png"),
	GOSPEL_WOMAN ( 80,32,64,3,  20, "gospel_ladie_grey.png", "gospel_ladie_blue.png", "gospel_ladie_orange.png"),
	/**
	 * Conversation halves grey willpower, so a lone grey PROPHET gives 50000; a total persuasion
	 * of 3 raises the loss counter 3/1000 per delta unit, taking over 16 million units to exceed
	 * that.
	 */
	PROPHET ( 50,32,64,1, 100000,   "prophet_grey.png",     "prophet_blue.png",     "prophet_orange.png");

	
	private float speed;
	private int width;
	private int height;
	private int persuasion;
	/**
	 * intended amount of other minions required to convert this one. half of this value will be the default
	 * value for grey force.
	 */
	private int willpower;
	private String greyFile;
	private String blueFile;
	private String orangeFile;

	/**
	 * Arguments follow the constant lists: speed, width, height, persuasion, willpower, then the
	 * grey, blue and orange sprite files.
	 */
	private MinionType(float speed, int width, int height, int persuasion,int willpower, String greyFile, String blueFile, String orangeFile) {
		this.speed = speed;
		this.width = width;
		this.height = height;
		this.persuasion = persuasion;
		this.willpower=willpower;
		this.greyFile = greyFile;
		this.blueFile = blueFile;
		this.orangeFile = orangeFile;
	}

	
	public float getSpeed() {
		return speed;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public int getPersuasion() {
		return persuasion;
	}

	public int getWillpower() {
		return willpower;
	}
	
	public String getGreyFile() {
		return greyFile;
	}

	public String getblueFile() {
		return blueFile;
	}

	public String getorangeFile() {
		return orangeFile;
	}
}
