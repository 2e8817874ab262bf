package com.bravaren.focus.bravirex.net.model;

import app.airport.announcement.ReplacementMap;

/**
 * Visitor pattern for visiting {@link AnnouncementNode}.
 */
public interface IAnnouncementNodeVisitor {

  /**
   * Visit.
   *
   * @param node the node
   * @param map the map
   */
  public void visit(AnnouncementNode node, ReplacementMap map);
}
