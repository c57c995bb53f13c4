/*
 * Groups a named set of Textures with its URL and player version number, and counts as usable only
 * when it holds at least one texture. addTextureItem builds the list lazily and drops null or
 * invalid textures, while setTexturesList stores a given list without checking it.
 */
package com.solmera.xyclient.xytv.banlianim.bean;

import java.util.ArrayList;
import java.util.List;

public class LayerSet {
    private String name;
    private String url;
    private int playerversion;
    private List<Textures> texturesList;

    /**
     * A null list and an empty list both count as invalid.
     */
    public boolean isValidItem(){
         if(texturesList == null || texturesList.size() == 0){
             return false;
         }
        return true;
    }

    public List<Textures> getTexturesList() {
        return texturesList;
    }

    public void setTexturesList(List<Textures> texturesList) {
        this.texturesList = texturesList;
    }

    /**
     * The list stays null until the first valid texture arrives, so a set that only received
     * invalid items reports invalid through isValidItem.
     */
    public void addTextureItem(Textures t){
        if(t != null && t.isValidTextures()){
            if(this.texturesList == null){
                this.texturesList = new ArrayList<Textures>();
            }
            this.texturesList.add(t);
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getPlayerversion() {
        return playerversion;
    }

    public void setPlayerversion(int playerversion) {
        this.playerversion = playerversion;
    }
    public LayerSet(String name,String url,int playerversion){
        this.name = name;
        this.url = url;
        this.playerversion = playerversion;
    }
}
