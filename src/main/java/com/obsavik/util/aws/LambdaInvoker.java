package com.obsavik.util.aws;

import com.amazonaws.mobileconnectors.lambdainvoker.LambdaFunction;

/**
 * Define a method for each API you would like to call.
 * All methods must be annotated with @LambdaFunction.
 * The name of the method should exactly match the name of the corresponding function you have deployed to AWS Lambda.
 * Each method must take exactly one parameter, of a class you create, which models function parameters.
 * The class must have any properties you wish to pass as the function parameters, and a default constructor.
 */
public interface LambdaInvoker {
    @LambdaFunction
    String hms_new_id(LambdaParam param);

    @LambdaFunction
    String hms_write_user(LambdaParam param);

    @LambdaFunction
    String hms_write_tour(LambdaParam param);

    @LambdaFunction
    String hms_get_user(LambdaParam param);

    @LambdaFunction
    String hms_get_followlist(LambdaParam param);

    @LambdaFunction
    String hms_follow(LambdaParam param);

    @LambdaFunction
    String hms_get_tours(LambdaParam param);

    @LambdaFunction
    String hms_exists_tour(LambdaParam param);

    @LambdaFunction
    String hms_get_ranking(LambdaParam param);

    @LambdaFunction
    String hms_tip(LambdaParam param);

    @LambdaFunction
    String hms_fetch_tips(LambdaParam param);

    @LambdaFunction
    String hms_fetch_support(LambdaParam param);

    @LambdaFunction
    String hms_claimed_support(LambdaParam param);

    /**
     * Every function receives the same LambdaParam, so that class carries the union of fields any
     * function reads.
     */
    @LambdaFunction
    String hl_gp_iap_verify(LambdaParam param);

    @LambdaFunction
    String hl_gp_iap_ping(LambdaParam param);
}
