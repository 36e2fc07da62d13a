/*
 * Holds the setting templates shared by every platform and separate lists for macOS, Windows and
 * Linux, together with the paths of other templates to include. resolveIncludes must run before
 * the lists are complete. It loads each include through the repository, relative to this
 * template's path, resolves that include's own includes first, and merges its lists into these.
 * Duplicates are dropped by setting type. getAllForPlatform then returns the shared list followed
 * by the list for the given platform.
 */
package com.nornetec.arielle.model.structure;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nornetec.arielle.model.Version;
import com.nornetec.arielle.model.types.SettingType;
import com.nornetec.arielle.productdb.BenchmarkTestDefRepository;
import com.nornetec.arielle.util.StringUtils;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Stack;

/**
 * Setting templates shared by all platforms and specific to each platform.
 */
public class SettingsTemplate {

  /**
   * These fields are not final because resolveIncludes replaces them with merged lists.
   */
  private ImmutableList<String> includeSettingsPath;
  private ImmutableList<SettingTemplate> all;
  private ImmutableList<SettingTemplate> osx;
  private ImmutableList<SettingTemplate> win;
  private ImmutableList<SettingTemplate> linux;

  public SettingsTemplate() {
    this(null, ImmutableList.<SettingTemplate>of(), ImmutableList.<SettingTemplate>of(), ImmutableList.<SettingTemplate>of(), ImmutableList.<SettingTemplate>of());
  }

  /**
   * A missing JSON property becomes an empty list. ImmutableList.copyOf throws on null elements,
   * so a null entry in any list fails construction.
   */
  @JsonCreator
  public SettingsTemplate(@JsonProperty("includeSettings") Collection<String> includeSettingsPath,
                          @JsonProperty("osx") Collection<SettingTemplate> osx,
                          @JsonProperty("win") Collection<SettingTemplate> win,
                          @JsonProperty("linux") Collection<SettingTemplate> linux,
                          @JsonProperty("all") Collection<SettingTemplate> all) {

    this.includeSettingsPath = includeSettingsPath == null ? ImmutableList.<String>of() : ImmutableList.copyOf(includeSettingsPath);

    this.all = all == null ? ImmutableList.<SettingTemplate>of() : ImmutableList.copyOf(all);
    this.osx = osx == null ? ImmutableList.<SettingTemplate>of() : ImmutableList.copyOf(osx);
    this.win = win == null ? ImmutableList.<SettingTemplate>of() : ImmutableList.copyOf(win);
    this.linux = linux == null ? ImmutableList.<SettingTemplate>of() : ImmutableList.copyOf(linux);
  }

  /**
   * Shared templates come first. A platform not named in the switch gets only the shared list.
   */
  public ImmutableList<SettingTemplate> getAllForPlatform(Version.Platform platform) {
    ImmutableList.Builder<SettingTemplate> builder = ImmutableList.builder();
    builder.addAll(all);
    switch (platform) {
      case WINDOWS_DESKTOP:
        builder.addAll(win);
        break;
      case OSX:
        builder.addAll(osx);
        break;
      case LINUX:
        builder.addAll(linux);
    }

    return builder.build();
  }

  public ImmutableList<SettingTemplate> getAll() {
    return all;
  }

  public ImmutableList<SettingTemplate> getLinux() {
    return linux;
  }

  public ImmutableList<SettingTemplate> getOsx() {
    return osx;
  }

  public ImmutableList<SettingTemplate> getWin() {
    return win;
  }

  /**
   * Every given template goes into the shared list, and the platform lists stay empty.
   */
  public static SettingsTemplate of(SettingTemplate... allSettings) {
    return new SettingsTemplate(null, Lists.<SettingTemplate>newArrayList(), Lists.<SettingTemplate>newArrayList(),
                                Lists.<SettingTemplate>newArrayList(),
                                Lists.newArrayList(allSettings));
  }

  /**
   * Example: for the path "/a/b/s.json" and the include "c.json", parentOfPath gives "/a/b", and
   * the include is looked up at "/a/b/c.json". Backslashes are turned into forward slashes only
   * after normalization. The include list is cleared at the end, so a second call merges nothing.
   */
  public void resolveIncludes(String normalizedPath, BenchmarkTestDefRepository resolver) {
    for (String include : this.includeSettingsPath) {
      Preconditions.checkNotNull(include);
      Preconditions.checkArgument(include.length() > 0);
      String resolvedPath = normalizePath(parentOfPath(normalizedPath) + "/" + include).replaceAll("\\\\", "/");
      SettingsTemplate includedTemplate = resolver.getSettingsTemplate(resolvedPath);
      includedTemplate.resolveIncludes(resolvedPath, resolver);
      // all is merged first. The platform merges that follow then check against the merged shared
      // list, so a platform entry whose type is shared by either file is skipped.
      this.all = joinSettingsTemplate(this.all, includedTemplate.all);
      this.linux = joinSettingsTemplate(this.linux, includedTemplate.linux);
      this.osx = joinSettingsTemplate(this.osx, includedTemplate.osx);
      this.win = joinSettingsTemplate(this.win, includedTemplate.win);
    }
    this.includeSettingsPath = ImmutableList.of();
  }

  /**
   * Current entries keep their order, and the surviving included entries are appended in their own
   * order. contains() compares by setting type.
   */
  private ImmutableList<SettingTemplate> joinSettingsTemplate(ImmutableList<SettingTemplate> currentList, ImmutableList<SettingTemplate> includedList) {
    ImmutableList.Builder<SettingTemplate> builder = ImmutableList.builder();
    builder.addAll(currentList);
    for (SettingTemplate template : includedList) {
      // The check is against this.all and currentList, so an included entry is dropped whenever a
      // shared or current template of the same type exists.
      if (!all.contains(template) && !currentList.contains(template)) {
        builder.add(template);
      }
    }
    return builder.build();

  }

  /**
   * Searches only the shared list and ignores the platform lists.
   */
  public SettingTemplate getByType(SettingType settingType) {
    for (SettingTemplate settingTemplate : all) {
      if (settingTemplate.getType() == settingType) {
        return settingTemplate;
      }
    }
    throw new IllegalArgumentException("No setting found for " + settingType);
  }

  /**
   * A leading "/" yields an empty first part, so the stack's bottom entry stands for the root, and
   * ".." at size 1 would pop it. For example, "/a/../.." pushes "" and "a", pops "a", then throws.
   * A relative path starting with ".." pops an empty stack and throws EmptyStackException.
   */
  public static String normalizePath(String path) {
    final String[] parts = path.split("/");
    final Stack<String> normalized = new Stack<>();
    for (String part : parts) {
      switch (part) {
        case ".":
          break;
        case "..":
          if (normalized.size() == 1) {
            throw new IllegalArgumentException("normalized path '" + path + "' goes out of bounds");
          }
          normalized.pop();
          break;
        default:
          normalized.push(part);
      }
    }

    return StringUtils.join("/", normalized);
  }

  /**
   * Example: "/a/b/c.json" splits into 4 parts, and dropping the last one leaves "/a/b". "/c.json"
   * splits into 2 parts, so the result is "/".
   */
  public static String parentOfPath(String normalizedPath) {
    String[] parts = normalizedPath.split("/");
    if (parts.length <= 2) {
      return "/";
    } else {
      return StringUtils.join("/", Arrays.copyOfRange(parts, 0, parts.length - 1));
    }
  }

}
