/*
 * Lists the quest kinds, each with a display word, and parses text back into a kind.
 */
package com.jalrotec.ppfs_quest.model;

import lombok.Getter;

@Getter
public enum QuestType {
  KILL_MOBS("убить"),
  BRING_ITEMS("принести"),
  BREAK_ITEMS("поломать"),
  BREAK_BLOCKS("сломать"),
  BREW_POTIONS("сварить"),
  CRAFT_ITEMS("скрафтить"),
  ENCHANT_ITEMS("зачаровать");

  private final String translation;

  QuestType(String translation) {
    this.translation = translation;
  }

  /**
   * Tries a case-insensitive match on the display word first, then the exact constant name; a name
   * that matches neither returns null instead of throwing.
   */
  public static QuestType from(String name) {
    try {
      QuestType type = fromTranslation(name);
      return type != null ? type : valueOf(name);
    } catch (IllegalArgumentException exception) {
      return null;
    }
  }

  public static QuestType fromTranslation(String translation) {
    for (QuestType type : values()) {
      if (type.getTranslation().equalsIgnoreCase(translation)) {
        return type;
      }
    }
    return null;
  }

}
