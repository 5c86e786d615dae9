package com.obletix.definitions.rwadef30.migrations;

import com.obletix.definitions.rwadef30.migrations.scripts.Migration;
import com.obletix.definitions.rwadef30.migrations.scripts.Migration_3_0_0_to_3_0_1;
import com.obletix.definitions.rwadef30.migrations.scripts.Migration_3_0_1_to_3_0_2;
import com.obletix.definitions.rwadef30.model.Definition;
import com.obletix.definitions.utils.utilitary.StreamUtils;
import com.obletix.definitions.utils.utilitary.VersionComparatorUtils;
import com.obletix.definitions.utils.validation.TranslationResult;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Service upgrading a {@link Definition} with a specVersion to an expected spec version
 */
public class Upgrader {

    /**
     * All migrations
     */
    private static final List<Class<? extends Migration>> ALL_MIGRATIONS_CLASS = Arrays.asList(
            Migration_3_0_0_to_3_0_1.class,
            Migration_3_0_1_to_3_0_2.class
    );

    /**
     * Built when the class loads, so a bad migration list makes class initialization fail.
     */
    public static final Upgrader INSTANCE = new Upgrader();

    /**
     * All migrations instantiated
     */
    protected List<Migration> allMigrationsSorted;

    private Upgrader() {
        this(ALL_MIGRATIONS_CLASS);
    }

    /**
     * Each migration class needs an accessible no-argument constructor; any instantiation error is
     * rethrown unchecked.
     */
    protected Upgrader(List<Class<? extends Migration>> allMigrationsClass) {
        //Instantiate scripts
        this.allMigrationsSorted = StreamUtils.safeMapList(allMigrationsClass, migrationClass -> {
            try {
                return migrationClass.newInstance();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        //Sort
        allMigrationsSorted.sort((m1, m2) -> {
            //No version with same fromVersion
            if (m1.fromVersion().equals(m2.fromVersion())) {
                // Two migrations sharing a fromVersion are rejected, since the chain would be
                // ambiguous.
                throw new RuntimeException("Migrations " + m1.getClass() + " and " + m2.getClass() + " have the same fromVersion " + m1.fromVersion());
            }

            return VersionComparatorUtils.compare(m1.fromVersion(), m2.fromVersion());
        });
        //Check consistency
        Migration previousMigration = null;
        for (Migration migration : allMigrationsSorted) {
            // Each migration must move strictly forward; for example, a migration from 3.0.1 to
            // 3.0.1 is refused.
            if (VersionComparatorUtils.is(migration.fromVersion()).greaterThanOrEquals(migration.toVersion())) {
                throw new RuntimeException("Migration " + migration.getClass() + " fromVersion is greater or equals than toVersion");
            }
            if (previousMigration != null) {
                //previous migration must not end after this one starts
                if (VersionComparatorUtils.is(previousMigration.toVersion()).greaterThan(migration.fromVersion())) {
                    // Touching ranges pass, e.g. 3.0.0→3.0.1 followed by 3.0.1→3.0.2; gaps between
                    // migrations are allowed.
                    throw new RuntimeException("Migration " + previousMigration.getClass() + " toVersion is greater than migration " + migration.getClass() + " toVersion");
                }
            }

            previousMigration = migration;
        }
    }

    /**
     * Upgrades the definition if needed to reach the expected version
     *
     * @param translationResult result part of translation
     * @param toVersion         expected upgrade version
     * @return true if upgraded
     */
    public boolean upgrade(TranslationResult<Definition> translationResult, String toVersion) {
        String specVersion = getSpecVersion(translationResult);

        // Downgrades are not supported.
        if (VersionComparatorUtils.is(specVersion).greaterThan(toVersion)) {
            throw new RuntimeException("Spec version " + specVersion + " is greater than toVersion " + toVersion);
        }

        // Same version: nothing runs and the definition is left unchanged.
        if (VersionComparatorUtils.is(specVersion).equals(toVersion)) {
            return false;
        }

        //getMigrations
        List<Migration> migrations = getMigrations(specVersion, toVersion);

        // Example: from 3.0.0 to 3.0.2 both scripts run in order; from 3.0.1 only the second runs.
        // A migration that overshoots toVersion throws, and the migrations already run stay
        // applied.
        migrations.forEach(migration -> {
            if (VersionComparatorUtils.is(migration.toVersion()).greaterThan(toVersion)) {
                throw new RuntimeException("Migration " + migration.getClass() + " will upgrade to a version greater than expected version " + toVersion);
            }
            migration.upgrade(translationResult);
        });

        // Set even if no migration covered the range. This setter rejects versions outside the
        // supported range, and that check runs only after the migrations.
        translationResult.getResult().specVersion(toVersion);

        return true;
    }

    /**
     * Returns {@link Definition#specVersion} to translate
     *
     * @param translationResult translation result part
     * @return {@link Definition#specVersion}
     */
    private String getSpecVersion(TranslationResult<Definition> translationResult) {
        return translationResult.getResult().specVersion();
    }

    /**
     * Returns all migrations whose fromVersion lies between fromSpecVersion and toSpecVersion
     *
     * @param fromSpecVersion migration included
     * @param toSpecVersion   migration excluded
     * @return migrations to do
     */
    private List<Migration> getMigrations(String fromSpecVersion, String toSpecVersion) {
        // The lower bound is inclusive and the upper bound exclusive, so a migration starting at
        // toSpecVersion is not selected.
        return allMigrationsSorted.stream().filter(migration -> {
            //fromSpecVersion <= migration.from < toSpecVersion
            return VersionComparatorUtils.is(migration.fromVersion()).greaterThanOrEquals(fromSpecVersion) && VersionComparatorUtils.is(migration.fromVersion()).lowerThan(toSpecVersion);
        }).collect(Collectors.toList());
    }
}
