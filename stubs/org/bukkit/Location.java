// Stand-in for Paper's org.bukkit.Location: the stand-in has no world geometry, only the type.
package org.bukkit;

public class Location {}
