/*
 * Works out, for a set of price configs, which currency pairs each pair is priced from and,
 * inversely, which pairs are priced off it. A cross depends on its two legs, a reciprocal on the
 * pair with base and quoted currencies swapped, and an EFP on its underlying. These links are
 * followed recursively, so each pair's parent set holds both direct and indirect sources. The
 * child sets are then filled by inverting the parent sets, and a pair whose walk fails is marked
 * invalid instead of stopping the build.
 */
package com.db.abfx.cash.common.service.quote;

import com.db.abfx.cash.common.domain.PriceConfig;
import com.db.reflex.messages.config.CrossConfig;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.logging.Log;
import com.db.tradingplus.common.logging.LogFactory;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

class DependencyCalculator {

    private static final Log log = LogFactory.getLog(DependencyCalculator.class);

    /**
     * Config per pair, filled for every pair before any walk so that recursive lookups see the
     * whole set.
     */
    private Map priceConfigsByCcyPair = new HashMap();
    // All parents (direct and indirect) keyed by child ccy pair
    private Map parentCcyPairsByChildCcyPair = new HashMap();
    // All children (direct and indirect) keyed by parent ccy pair
    private Map childCcyPairsByParentCcyPair = new HashMap();

    /**
     * Instances come only from create, so the maps are built once and afterwards only read.
     */
    private DependencyCalculator() {
    }

    private void buildDependencies( PriceConfig[] configs ) {

        for ( int i = 0; i < configs.length; i++ ) {
            PriceConfig config = configs[i];
            CcyPair ccyPair = config.getCcyPair();
            priceConfigsByCcyPair.put( ccyPair, config );
            childCcyPairsByParentCcyPair.put( ccyPair, new HashSet() );
            parentCcyPairsByChildCcyPair.put( ccyPair, new HashSet() );
        }

        for ( int i = 0; i < configs.length; i++ ) {
            PriceConfig config = configs[i];
            CcyPair ccyPair = config.getCcyPair();
            // Fetched before the walk: it is the same set instance that createDependency fills, so
            // the loop below sees the finished parents.
            Set currentParents = (Set) parentCcyPairsByChildCcyPair.get( ccyPair );
            try {
                calculateDependencies( ccyPair, new LinkedList() );
            } catch ( Exception e ) {
                log.error( "Dependency build failed for " + ccyPair.getCode(), e );
                config.setValid( false );
                config.setInvalidityReason( "Dependency build failed" );
            }

            Iterator iter = currentParents.iterator();
            while ( iter.hasNext() ) {
                CcyPair currentParent = (CcyPair) iter.next();
                ((Set) childCcyPairsByParentCcyPair.get( currentParent )).add( ccyPair );
            }
        }
    }

    private void calculateDependencies( CcyPair ccyPair, List parents ) {

        // parents is the current path from the top-level pair; it is popped at the end so that
        // sibling branches, such as a cross's second leg, don't see the first leg's path.
        parents.add( ccyPair );

        PriceConfig config = (PriceConfig) priceConfigsByCcyPair.get( ccyPair );
        if ( config == null ) {
            throw new RuntimeException( "No price config for " + ccyPair );
        }

        if ( config.isCross() ) {
            CrossConfig crossConfig = config.getCcyConfig().getCrossConfig();

            // Cross is dependent off Ccy pair 1
            CcyPair dependentPair = CcyPair.createCcyPair( crossConfig.getCcyPair1() );
            createDependency( ccyPair, dependentPair, parents );

            // Cross is dependent off Ccy pair 2
            dependentPair = CcyPair.createCcyPair( crossConfig.getCcyPair2() );
            createDependency( ccyPair, dependentPair, parents );
        } else if ( config.isReciprocal() ) {
            // Ccy pair is dependent off reciprocal
            CcyPair dependentPair = CcyPair.createCcyPair( ccyPair.getQuotedCcy(), ccyPair.getBaseCcy() );
            createDependency( ccyPair, dependentPair, parents );
        } else if ( config.isEfp() ) {
            // Ccy pair is dependent off underlying
            CcyPair dependentPair = config.getEfpConfig().getUnderlyingCcyPair();
            createDependency( ccyPair, dependentPair, parents );
        }

        parents.remove( parents.size() - 1 );
    }

    private void createDependency( CcyPair ccyPair, CcyPair dependentPair, List parents ) {
        // Check for circular dependency
        if ( parents.contains( dependentPair ) ) {
            throw new RuntimeException( "Circular dependency (" + parents + ")" );
        }

        // Recursing first means dependentPair's own parents are complete before they are copied,
        // e.g. a cross C whose leg L1 is priced off R gets {L1, R} plus its other leg.
        calculateDependencies( dependentPair, parents );
        Set currentParents = (Set) parentCcyPairsByChildCcyPair.get( ccyPair );
        currentParents.add( dependentPair );
        currentParents.addAll( (Set) parentCcyPairsByChildCcyPair.get( dependentPair ) );
    }

    public static DependencyCalculator create( PriceConfig[] priceConfigs ) {
        DependencyCalculator dependencyCalculator = new DependencyCalculator();
        dependencyCalculator.buildDependencies( priceConfigs );

        return dependencyCalculator;
    }

    public CcyPair[] getDependentCcyPairs( CcyPair ccyPair ) {
        // Only pairs passed to create are keys; for any other pair the get yields null and toArray
        // throws NullPointerException.
        return (CcyPair[]) ((Set) childCcyPairsByParentCcyPair.get( ccyPair )).toArray( new CcyPair[0] );
    }

    public CcyPair[] getParentCcyPairs( CcyPair ccyPair ) {
        return (CcyPair[]) ((Set) parentCcyPairsByChildCcyPair.get( ccyPair )).toArray( new CcyPair[0] );
    }
}
