/*
 * A content entity that also carries an age group. It maps the three age-range labels to indices
 * 0, 1 and 2 and can wrap another Content object.
 */
package com.obrilor.baby.pad.utils;

import com.obrilor.video.entity.FSBaseEntity;

public class FSBabyContent extends FSBaseEntity.Content {
	private static final long serialVersionUID = 927875750624598797L;
    public final static String TODDLER = "0-3岁";
    public final static String PRESCHOOLE = "3-6岁";
    public final static String SCHOOLCHILD = "6-12岁";
    /**
     * Keeps Java's default 0, the same index as the youngest group, when the label matches none of
     * the three constants.
     */
    private int generationIndex;

	private FSBaseEntity.Content content;
	public FSBaseEntity.Content getContent() {
		return content;
	}

	public void setContent(FSBaseEntity.Content content) {
		this.content = content;
	}


	public FSBabyContent(String generation){
        setGeneration(generation);
    }

    public int getGeneration(){
        return generationIndex;
    }

    private void setGeneration(String generation){
        if(TODDLER.equals(generation)){
            generationIndex = 0;
        }else if(PRESCHOOLE.equals(generation)){
            generationIndex = 1;
        }else if(SCHOOLCHILD.equals(generation)){
            generationIndex = 2;
        }

    }


}
