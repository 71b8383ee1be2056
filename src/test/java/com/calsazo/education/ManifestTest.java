/*
 * Checks that the manifest and the compiled components agree in both directions. The first pass
 * asks the package manager for every declared activity, service and provider, records each name
 * and tries to load its class. The second pass walks the source folders with classNames and loads
 * each class found there. It reports any concrete activity, service or provider that no other
 * found class directly extends and that the manifest does not name. Both passes add to one
 * problems list, and a single assertion at the end shows all mismatches together.
 */
package com.calsazo.education;

import android.app.Activity;
import android.app.Service;
import android.content.ContentProvider;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;

/** Every component the manifest names exists, and every activity, service and provider of the app is in the manifest. */
@RunWith(RobolectricTestRunner.class)
public class ManifestTest {

    @Test
    public void manifestAndComponentsMeet() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Receivers are not requested, so they are checked in neither direction.
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES | PackageManager.GET_PROVIDERS);
        Set<String> declared = new HashSet<String>();
        List<String> problems = new ArrayList<String>();
        List<ComponentInfo> components = new ArrayList<ComponentInfo>();
        // The PackageInfo arrays are null when the manifest declares none of that kind, so each is
        // added only when present.
        if (info.activities != null) java.util.Collections.addAll(components, info.activities);
        if (info.services != null) java.util.Collections.addAll(components, info.services);
        if (info.providers != null) java.util.Collections.addAll(components, info.providers);
        for (ComponentInfo c : components) {
            declared.add(c.name);
            try {
                // Passing false for initialize loads the class without running its static
                // initializers, so only the class's presence is tested.
                Class.forName(c.name, false, getClass().getClassLoader());
            } catch (ClassNotFoundException e) {
                problems.add("declared, no class: " + c.name);
            }
        }
        // Both folders resolve against the working directory and must exist there, since
        // classNames iterates listFiles' result directly.
        List<String> names = classNames(new File("src/main/java"), "");
        names.addAll(classNames(new File("stubs/src"), ""));
        List<Class<?>> found = new ArrayList<Class<?>>();
        Set<Class<?>> bases = new HashSet<Class<?>>();
        for (String name : names) {
            try {
                Class<?> type = Class.forName(name, false, getClass().getClassLoader());
                found.add(type);
                // Each found class's direct superclass is recorded. A concrete base such as one
                // that several screens extend is then not reported as undeclared, but only if a
                // found class extends it directly.
                bases.add(type.getSuperclass());
            } catch (ClassNotFoundException e) {
                // a source left out of this build
            }
        }
        for (Class<?> type : found) {
            // isAssignableFrom also matches subclasses at any depth, so a screen built on an app
            // base activity still counts as an Activity.
            boolean component = Activity.class.isAssignableFrom(type) || Service.class.isAssignableFrom(type)
                    || ContentProvider.class.isAssignableFrom(type);
            // a base that screens extend is no screen of its own
            if (component && !Modifier.isAbstract(type.getModifiers()) && !bases.contains(type) && !declared.contains(type.getName())) {
                problems.add("not declared: " + type.getName());
            }
        }
        // Comparing with an empty list makes a failure print every problem at once, rather than
        // stopping at the first one.
        assertEquals(new ArrayList<String>(), problems);
    }

    /** the classes of the sources under the folder */
    static List<String> classNames(File dir, String prefix) {
        // Files map to names by path. For example, com/calsazo/education/Foo.java under the root
        // becomes com.calsazo.education.Foo. Only one top-level name per file is produced, so
        // nested classes are not seen.
        List<String> names = new ArrayList<String>();
        for (File f : dir.listFiles()) {
            if (f.isDirectory()) {
                // Each folder level adds its name and a dot to the prefix. The root call passes an
                // empty prefix, so the root folder itself adds nothing.
                names.addAll(classNames(f, prefix + f.getName() + "."));
            } else if (f.getName().endsWith(".java")) {
                // Five is the length of ".java", which is cut from the file name.
                names.add(prefix + f.getName().substring(0, f.getName().length() - 5));
            }
        }
        return names;
    }
}
