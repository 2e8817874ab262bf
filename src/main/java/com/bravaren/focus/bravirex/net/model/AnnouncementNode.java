/*
 * A tree node of a spoken announcement, holding optional text, phonemes, a condition, a variable
 * name and voice settings, plus child nodes and a link to its parent. accept walks the tree depth
 * first and visits each child before the node itself. A node whose condition the replacement map
 * rejects is skipped together with its whole subtree. Volume, rate and pitch are inherited: the
 * getters that take a default climb the parent chain until some node sets the value. Only addChild
 * sets the parent link, so nodes attached any other way fall straight back to the default.
 */
package com.bravaren.focus.bravirex.net.model;

import app.airport.announcement.ReplacementMap;
import app.airport.announcement.SpokenNameResolver;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AnnouncementNode {

    @SerializedName("condition")
    public String condition = null;

    @SerializedName("variable")
    public String variable = null;

    @SerializedName("text")
    public String text = null;

    @SerializedName("phonemes")
    public String phonemes = null;

    @SerializedName("volume")
    public Double volume = null;

    @SerializedName("pitchMultiplier")
    public Double pitchMultiplier = null;

    @SerializedName("rate")
    public Double rate = null;

    @SerializedName("children")
    public List<AnnouncementNode> children = null;

    public String tag = null;

    public AnnouncementNode parent = null;

    /**
     * When replacements is not null and a condition is set, it is cast to SpokenNameResolver to
     * test the condition. A null map lets every condition pass.
     */
    public void accept(IAnnouncementNodeVisitor visitor, ReplacementMap replacements) {

        if (condition != null && replacements != null && !((SpokenNameResolver) replacements).matchesCondition(condition)) {
            return;
        }

        if (children != null) {
            for (AnnouncementNode child : children) {
                child.accept(visitor, replacements);
            }
        }

        // Visiting after the loop puts a parent after all its descendants: for A with children B
        // and C, the order is B, C, A.
        visitor.visit(this, replacements);
    }

    public void addChild(AnnouncementNode node) {

        if (this.children == null) {
            this.children = new ArrayList<AnnouncementNode>();
        }

        // Setting the parent here is what lets this child's volume, rate and pitch lookups climb
        // to its ancestors.
        node.setParent(this);
        this.children.add(node);
    }

    public List<AnnouncementNode> getChildren() {
        return children;
    }

    @SuppressWarnings("unused")
    public String getCondition() {
        return condition;
    }

    public AnnouncementNode getParent() {
        return parent;
    }

    @SuppressWarnings("unused")
    public String getPhonemes() {
        return phonemes;
    }

    @SuppressWarnings("unused")
    public Double getPitchMultiplier() {
        return pitchMultiplier;
    }

    /**
     * Example: a child sets no pitch and its parent sets 1.2, so the child returns 1.2. If no
     * ancestor sets one, the argument is returned.
     */
    public Double getPitchMultiplier(Double pPitchMultiplier) {
        if (pitchMultiplier != null) {
            return pitchMultiplier;
        }

        return parent != null ? parent.getPitchMultiplier(pPitchMultiplier) : pPitchMultiplier;
    }

    @SuppressWarnings("unused")
    public String getPreview(ReplacementMap replacements) {

        StringBuilder stringBuilder = new StringBuilder();

        if (condition != null && !((SpokenNameResolver) replacements).matchesCondition(condition)) {
            return "";
        }

        if (children != null) {
            for (AnnouncementNode child : children) {
                stringBuilder.append(child.getPreview(replacements));
            }
        }

        if (text != null) {
            stringBuilder.append(text);
        }

        return stringBuilder.toString();
    }

    @SuppressWarnings("unused")
    public Double getRate() {
        return rate;
    }

    /**
     * Same parent-chain lookup as for pitch, applied to the rate field.
     */
    public Double getRate(Double pRate) {
        if (rate != null) {
            return rate;
        }

        return parent != null ? parent.getRate(pRate) : pRate;
    }

    @SuppressWarnings("unused")
    public String getTag() {
        return tag;
    }

    public String getText() {
        return text;
    }

    @SuppressWarnings("unused")
    public String getVariable() {
        return variable;
    }

    @SuppressWarnings("unused")
    public Double getVolume() {
        return volume;
    }

    /**
     * Same parent-chain lookup as for pitch, applied to the volume field.
     */
    public Double getVolume(Double pVolume) {
        if (volume != null) {
            return volume;
        }

        return parent != null ? parent.getVolume(pVolume) : pVolume;
    }

    public void setChildren(List<AnnouncementNode> children) {
        this.children = children;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public void setParent(AnnouncementNode parent) {
        this.parent = parent;
    }

    @SuppressWarnings("unused")
    public void setPhonemes(String phonemes) {
        this.phonemes = phonemes;
    }

    @SuppressWarnings("unused")
    public void setPitchMultiplier(Double pitchMultiplier) {
        this.pitchMultiplier = pitchMultiplier;
    }

    @SuppressWarnings("unused")
    public void setRate(Double rate) {
        this.rate = rate;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setText(String text) {
        this.text = text;
    }

    @SuppressWarnings("unused")
    public void setVariable(String variable) {
        this.variable = variable;
    }

    @SuppressWarnings("unused")
    public void setVolume(Double volume) {
        this.volume = volume;
    }


}
