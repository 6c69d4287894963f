/*
 * Sets a field on an object by name through reflection, searching the object's class and then its
 * superclasses.
 */
package com.mt.airad;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

  public class ReflectUtil {
private ReflectUtil() {
  }

  // Looks up a declared field in the class or its superclasses.
  protected static Field findField(Class clazz, String name) {
    // The walk stops before Object, so Object's own fields are never found, and a subclass field
    // hides a same-named one above it.
    Class searchType = clazz;
    while (Object.class != searchType) {
      try {
        return searchType.getDeclaredField(name);
      }
      catch (NoSuchFieldException e) {
      }
      searchType = searchType.getSuperclass();
    }
    return null;
  }

  // Looks up a field on the object's class hierarchy.
  protected static Field findFieldOf(Object target, String name) {
    return ReflectUtil.findField(target.getClass(),name);
  }

  protected static void makeAccessible(Field field) {
    // Access checks are turned off only when the field or its declaring class is not public.
    if ( ( ( field.getModifiers() & Modifier.PUBLIC) == 0) ||
        ( ( field.getDeclaringClass().getModifiers() & Modifier.PUBLIC) == 0)) {
      field.setAccessible(true);
    }
  }

  /**
   * True only when the value was stored.
   */
  public static boolean setField(Object target, String fieldName,
                                    Object value) {
    Field field = ReflectUtil.findFieldOf(target,fieldName);
    if(field != null){
      ReflectUtil.makeAccessible(field);
      try{
          field.set(target, value);
          return true;
      }catch(IllegalAccessException ex){
        return false;
      }
    }
    return false;
   }
}
