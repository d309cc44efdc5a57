/*
 * Builds GLSL ES fragment shader source as text by appending fixed snippets to a StringBuilder,
 * for noise-driven image effects. The outer class writes precision and uniform declarations,
 * global tuning values, and then one complete noise program whose main samples the uniform image
 * at a coordinate taken from an fBm noise value. The nested Perlin class has its own builder and
 * offers separate pieces: hash functions, a noise function built on one of them, and an fbm that
 * calls noise. GLSL needs every name declared before use, so the order of calls decides whether
 * the result compiles, and since nothing clears a builder, each piece should be appended once.
 */
package feis.kuyi6430.or.img.gpuimage.noise;

public class JvFilterNoise {
    /**
     * Fifteen standalone GLSL hash sources, grouped by return type: three float, three vec2 and
     * three vec3 versions taking float, vec2 and vec3 arguments, four vec4 versions that also take
     * vec4, and two hashOld versions. GLSL overloads on parameter types only, so two entries with
     * the same argument type but different return types, such as the float and vec2 versions of
     * hash(float), cannot be placed in one shader together.
     */
    public static String[] hash=new String[]{
            "float hash(float p){\n"
                    +"vec3 p3=fract(vec3(p,p,p)*443.8975);\n"
                    +"p3 += dot(p3, p3.yzx + 19.19);\n"
                    +"return fract((p3.x + p3.y) * p3.z);\n"+"}\n",
            "float hash(vec2 p){\n"
                    +"vec3 p3=fract(vec3(p.xyx)*443.8975);\n"
                    +"p3 += dot(p3, p3.yzx + 19.19);\n"
                    +"return fract((p3.x + p3.y) * p3.z);\n"+"}\n",
            "float hash(vec3 p3){\n"
                    +"p3  = fract(p3 * 443.8975);\n"
                    +"p3 += dot(p3, p3.yzx + 19.19);\n"
                    +"return fract((p3.x + p3.y) * p3.z);\n"+"}\n",
            "vec2 hash(float p){\n"
                    +"vec3 p3 = fract(vec3(p,p,p) * vec3(443.897, 441.423, 437.195));\n"
                    +"p3 += dot(p3, p3.yzx + 19.19);\n"
                    +"return fract((p3.xx+p3.yz)*p3.zy);\n"+"}\n",
            "vec2 hash(vec2 p){\n"
                    +"vec3 p3 = fract(vec3(p.xyx) * vec3(443.897, 441.423, 437.195));\n"
                    +"p3 += dot(p3, p3.yzx+19.19);\n"
                    +"return fract((p3.xx+p3.yz)*p3.zy);\n"+"}\n"
            ,"vec2 hash(vec3 p3){\n"
            +"p3 = fract(p3 * vec3(443.897, 441.423, 437.195));\n"
            +"p3 += dot(p3, p3.yzx+19.19);\n"
            +"return fract((p3.xx+p3.yz)*p3.zy);\n"+"}\n",
            "vec3 hash(float p){\n"
            +"vec3 p3 = fract(vec3(p,p,p) * vec3(443.897, 441.423, 437.195));\n"
            +"p3 += dot(p3, p3.yzx+19.19);\n"
            +"return fract((p3.xxy+p3.yzz)*p3.zyx);\n"+"}\n"
            ,"vec3 hash(vec2 p){\n"
            +"vec3 p3 = fract(vec3(p.xyx) * vec3(443.897, 441.423, 437.195));\n"
            +"p3 += dot(p3, p3.yxz+19.19);\n"
            +"return fract((p3.xxy+p3.yzz)*p3.zyx);\n"+"}\n"
            ,"vec3 hash(vec3 p3){\n"
            +"p3 = fract(p3 * vec3(443.897, 441.423, 437.195));\n"
            +"p3 += dot(p3, p3.yxz+19.19);\n"
            +"return fract((p3.xxy + p3.yxx)*p3.zyx);\n"+"}\n",
            "vec4 hash(float p){\n"
            +"vec4 p4 = fract(vec4(p,p,p,p) * vec4(443.897, 441.423, 437.195, 444.129));\n"
            +"p4 += dot(p4, p4.wzxy+19.19);\n"
            +"return fract((p4.xxyz+p4.yzzw)*p4.zywx);\n"+"}\n"
            ,"vec4 hash(vec2 p){\n"
            +"vec4 p4 = fract(vec4(p.xyxy) * vec4(443.897, 441.423, 437.195, 444.129));\n"
            +"p4 += dot(p4, p4.wzxy+19.19);\n"
            +"return fract((p4.xxyz+p4.yzzw)*p4.zywx);\n"+"}\n"
            ,"vec4 hash(vec3 p){\n"
            +"vec4 p4 = fract(vec4(p.xyzx)  * vec4(443.897, 441.423, 437.195, 444.129));\n"
            +"p4 += dot(p4, p4.wzxy+19.19);\n"
            +"return fract((p4.xxyz+p4.yzzw)*p4.zywx);\n"+"}\n",
            "vec4 hash(vec4 p4){\n"
            +"p4 = fract(p4  * vec4(443.897, 441.423, 437.195, 444.129));\n"
            +"p4 += dot(p4, p4.wzxy+19.19);\n"
            +"return fract((p4.xxyz+p4.yzzw)*p4.zywx);\n"+"}\n"
            ,"float hashOld(vec2 p){\n"
            +"return fract(sin(dot(p, vec2(12.9898, 78.233))) * 43758.5453);\n"+"}\n"
            ,"vec3 hashOld( vec3 p ){\n"
            +"p = vec3( dot(p,vec3(127.1,311.7, 74.7)),\n"
            +"dot(p,vec3(269.5,183.3,246.1)),\n"
            +"dot(p,vec3(113.5,271.9,124.6)));\n"
            +"return fract(sin(p)*43758.5453123);\n"
            +"}\n"
    };
    /**
     * Holds the shader text built so far; every method appends to its end, so the result is the
     * concatenation of the calls in the order they were made.
     */
    StringBuilder shader = new StringBuilder();
    /**
     * Meant to be called first, since the noise programs read resolution, time and image; highp
     * applies to every float and int declared after it.
     */
    void head(){
        shader.append("precision highp float;\n");
        shader.append("precision highp int;\n\n");
        shader.append("uniform vec2 resolution;\n");
        shader.append("uniform float time;\n");
        shader.append("uniform sampler2D image;\n");
    }
    /**
     * These are plain globals rather than uniforms, and octaves is a const because GLSL ES 1.00
     * needs a constant loop bound. main can reassign the others, and changing their values needs
     * a rebuilt string. scale 500 becomes the divisor 0.5 in main, which doubles pos.
     */
    void parameter(){
        // seed is an int, so the hash functions convert it with float(seed) before dividing by it.
        shader.append("int seed=500;\n");
        shader.append("const int octaves=5;\n");
        // Starting amplitude of the first fbm octave; with 0.2 and five octaves the weights are
        // 0.2, 0.1, 0.05, 0.025 and 0.0125, which sum to 0.3875.
        shader.append("float persistence=0.2;\n");
        shader.append("int scale=500;\n");
        // This starting value is overwritten at the top of main in both noise2D and noise3D, so it
        // only matters if that line is removed.
        shader.append("float angle=250.0;\n");
        shader.append("float speed=0.08;\n");
    }
    /**
     * Appends a complete 2D gradient-noise program with its own main, so it relies on head and
     * parameter having been appended first, and it cannot be combined with noise3D or noise3 in
     * one builder because both define main and fbm as well.
     */
    void noise2D(){
        shader.append("vec2 hash(vec2 p){\n");
        // Mixes the lattice point into two values with two dot products, one for each output
        // component.
        shader.append("p=vec2(dot(p,vec2(127.1,311.7)),dot(p,vec2(269.5,183.3)));\n");
        // Maps fract into [-1,1) so the result acts as a signed gradient; with seed 500 the factor
        // is 500/43758.5453123, about 0.01143, so sin(p) times it lies within about ±0.01143
        // before fract.
        shader.append("return -1.0+2.0*fract(sin(p)*(float(seed)/43758.5453123));\n");
        shader.append("}\n\n");
        shader.append("float noise(vec2 p){\n");
        // pi is the lower-left lattice corner and pf is the offset inside the cell, each component
        // in [0,1).
        shader.append("vec2 pi=floor(p);\n");
        shader.append("vec2 pf=p-pi;\n");
        // Smoothstep weight; for pf.x = 0.25 it gives 0.0625*2.5 = 0.15625, and it equals 0 and 1
        // at the cell edges, so neighbouring cells join without a seam.
        shader.append("vec2 w=pf*pf*(3.0-2.0*pf);\n");
        // Each corner contributes the dot of its gradient with the offset from that corner; at an
        // integer point pf is zero and that corner has full weight, so noise returns 0 on every
        // lattice point.
        shader.append("return mix(mix(dot(hash(pi+vec2(0.0,0.0)),pf-vec2(0.0,0.0)),\n");
        shader.append("dot(hash(pi+vec2(1.0,0.0)),pf-vec2(1.0,0.0)),w.x),\n");
        shader.append("mix(dot(hash(pi+vec2(0.0,1.0)),pf-vec2(0.0,1.0)),\n");
        shader.append("dot(hash(pi+vec2(1.0,1.0)),pf-vec2(1.0,1.0)),w.x),w.y);\n");
        shader.append("}\n\n");
        shader.append("float fbm(vec2 p){\n");
        // The first octave is weighted by persistence, not by 1.0, so changing persistence scales
        // the whole output.
        shader.append("float total=0.0,amplitude=persistence;\n");
        shader.append("for(int i=0;i<octaves;i++){\n");
        // p+=p doubles the frequency and amplitude halves on each pass; octaves is a const, so the
        // loop bound stays valid under GLSL ES 1.00.
        shader.append("total+=noise(p)*amplitude; p+=p; amplitude*=0.5;}\n");
        shader.append("return total;\n}\n\n");
        shader.append("vec2 orientation(vec2 p){\n");
        // Degrees become radians with angle/180*π; the vector (-sin, cos) has unit length, so
        // speed alone sets how far the pattern moves per unit of time, e.g. at angle 90 it points
        // along (-1, 0).
        shader.append("vec2 f=vec2(-sin(angle/180.0*3.1415926),cos(angle/180.0*3.1415926));\n");
        shader.append("p+=f*(time*speed);\n");
        shader.append("return p;\n");
        shader.append("}\n\n");
        shader.append("void main(){\n");
        shader.append("angle=(time*0.005)*360.0;\n");//角度持续旋转
        // Divides the pixel position by the viewport size, so pos runs from 0 to 1 across the
        // screen whatever the resolution.
        shader.append("vec2 pos=(gl_FragCoord.xy/resolution.xy);\n");
        shader.append("pos=orientation(pos);\n");
        // scale 500 gives the divisor 500/1000 = 0.5, so pos is doubled; a larger scale lowers the
        // frequency, and scale 0 would divide by zero.
        shader.append("float n=fbm(pos/(float(scale)/1000.0));\n");
        // Uses the single noise value for both coordinates, so the image is only ever sampled
        // along its diagonal from (0,0) to (1,1).
        shader.append("vec2 p=vec2(1.0)*n;\n");
        shader.append("gl_FragColor=texture2D(image,p);\n");
        shader.append("}\n\n");
    }
    /**
     * Appends a 3D counterpart of noise2D: the same flow from pixel to fbm to texture lookup, but
     * with a vector hash, trilinear blending of eight corners, and a third coordinate.
     */
    void noise3D(){
        shader.append("vec3 hash(vec3 p3){\n");
        shader.append("p3=fract(p3*vec3(0.1031,0.1030,0.0973));\n");
        shader.append("p3+=dot(p3,p3.yxz+19.19);\n");
        // Unlike the hash in noise2D, this one is not remapped to [-1,1); fract leaves every
        // component in [0,1), so all gradients point into the positive octant.
        shader.append("return fract((p3.xxy+p3.yxx)*p3.zyx*(float(seed)/43758.5453123));\n");
        shader.append("}\n\n");
        shader.append("float noise(vec3 p){\n");
        shader.append("vec3 i = floor( p );\n");
        shader.append("vec3 f = fract( p );\n");
        shader.append("vec3 u = f*f*(3.0-2.0*f);\n");
        // Blends eight corners: first along x in four pairs, then along y, then once along z with
        // u.z.
        shader.append("return mix( mix( mix( dot(hash(i + vec3(0.0,0.0,0.0) ), f - vec3(0.0,0.0,0.0) ),\n");
        shader.append("dot(hash(i + vec3(1.0,0.0,0.0) ), f - vec3(1.0,0.0,0.0) ), u.x),\n");
        shader.append("mix( dot(hash(i + vec3(0.0,1.0,0.0) ), f - vec3(0.0,1.0,0.0) ),\n");
        shader.append("dot(hash(i + vec3(1.0,1.0,0.0) ), f - vec3(1.0,1.0,0.0) ), u.x), u.y),\n");
        shader.append("mix( mix( dot(hash(i + vec3(0.0,0.0,1.0) ), f - vec3(0.0,0.0,1.0) ),\n");
        shader.append("dot(hash(i + vec3(1.0,0.0,1.0) ), f - vec3(1.0,0.0,1.0) ), u.x),\n");
        shader.append("mix( dot(hash(i + vec3(0.0,1.0,1.0) ), f - vec3(0.0,1.0,1.0) ),\n");
        shader.append("dot(hash(i + vec3(1.0,1.0,1.0) ), f - vec3(1.0,1.0,1.0) ), u.x), u.y), u.z );\n");
        shader.append("}\n\n");
        shader.append("float fbm(vec3 p){\n");
        shader.append("float total=0.0,amplitude=persistence;\n");
        shader.append("for(int i=0;i<octaves;i++){\n");
        shader.append("total+=noise(p)*amplitude; p+=p; amplitude*=0.5;}\n");
        shader.append("return total;\n}\n\n");
        shader.append("vec3 orientation(vec3 p){\n");
        // Only the x and z parts of f are applied on the next line, so the pattern moves in the xz
        // plane and pos.y is left as it is.
        shader.append("vec3 f=vec3(-sin(angle/180.0*3.1415926),-tan(45.0/90.0*3.1415926),cos(angle/180.0*3.1415926));\n");
        shader.append("p.xz+=f.xz*(time*speed);\n");
        shader.append("return p;\n");
        shader.append("}\n\n");
        shader.append("void main(){\n");
        shader.append("angle=(time*0.005)*360.0;\n");//角度持续旋转
        // The third coordinate repeats the normalized x position, so z starts equal to x before
        // orientation shifts both.
        shader.append("vec3 pos=vec3(gl_FragCoord.xy/resolution.xy,gl_FragCoord.x/resolution.x);\n");
        shader.append("pos=orientation(pos);\n");
        shader.append("float n=fbm(pos/(float(scale)/1000.0));\n");
        shader.append("vec2 p=vec2(1.0)*n;\n");
        shader.append("gl_FragColor=texture2D(image,p);\n");//将噪声值映射为颜色值
        shader.append("}\n\n");
    }
    /**
     * Appends a value-noise program on a grid of cell size 0.6; its main reads textureCoordinate
     * and inputImageTexture, and head declares neither name.
     */
    void noise3(){
        shader.append("float hash(float x,float y){\n");
        shader.append("vec3 p3=fract(vec3(x,y,x)*0.1031);\n");
        shader.append("p3+=dot(p3,p3.yzx+19.19);\n");
        // max keeps the divisor at least 0.0001, so a zero product cannot cause a division by
        // zero, and fract keeps the result in [0,1).
        shader.append("return fract(float(seed)/max((p3.x+p3.y)*p3.z,0.0001));\n");
        shader.append("}\n\n");
        shader.append("float rand(float x,float y){\n");
        shader.append("return fract(cos(x*(12.9898)+y*(4.1414))*(float(seed)/43758.5453));\n");
        shader.append("}\n\n");
        // A preprocessor macro, so every later token r in the same shader text becomes 0.6,
        // including any variable named r in code appended after this.
        shader.append("#define r 0.6\n");
        shader.append("float noise(vec2 p){\n");
        // The cell index is the floor of p divided by the cell size; for p.x = 1.3, 1.3/0.6 ≈
        // 2.167 gives x = 2.
        shader.append("int x=int(floor(p.x/r));\n");
        shader.append("int y=int(floor(p.y/r)); \n");
        // Keeps only the position inside the cell; in that example p.x becomes about 0.167, and
        // smoothstep turns it into about 0.074.
        shader.append("p=fract(p/r);\n");
        shader.append("float f_x=smoothstep(0.0, 1.0, p.x);\n");
        shader.append("float f_y=smoothstep(0.0, 1.0, p.y);\n");
        shader.append("return\n");
        shader.append("mix(\n");
        shader.append("mix(hash(float(x),float(y)),hash(float(x+1),float(y)),f_x),\n");
        // Bilinear blend of the four corner hashes, so the result stays in [0,1) like the hash
        // values themselves.
        shader.append("mix(hash(float(x),float(y+1)),hash(float(x+1),float(y+1)),f_x),f_y);\n"+"}\n\n");
        shader.append("float fbm(vec2 p){\n");
        shader.append("float total=0.0,amplitude=persistence;\n");
        shader.append("for(int i=0;i<octaves;i++){\n");
        shader.append("total+=noise(p)*amplitude; \n");
        shader.append("p+=p;\n");
        shader.append("amplitude*=0.5;\n");
        shader.append("}\n");
        shader.append("return total;\n");
        shader.append("}\n\n");
        // Unlike fbm, fbm2 scales the input by persistence and starts with weight 1.0, so its five
        // weights sum to 1.9375.
        shader.append("float fbm2(vec2 p){\n");
        shader.append("float f=0.0;\n");
        shader.append("p=p*persistence;\n");
        shader.append("float v=1.0000;\n");
        shader.append("for(int i=0;i<octaves;i++){f+=v*noise(p); p+=p; v*=0.5;}\n");
        shader.append("return f;\n}\n\n");
        shader.append("void main(){ \n");
        shader.append("vec2 a=textureCoordinate.xy;\n");
        shader.append("float n=fbm(a/(float(scale)/1000.0));\n");
        shader.append("vec2 p=vec2(1.0)*n;\n");
        // Keeps only the colour channels from the texture and forces alpha to 1.0.
        shader.append("gl_FragColor=vec4(texture2D(inputImageTexture,p).rgb,1.0);\n");
        shader.append("}\n");
    }
    /**
     * Builds shader pieces one at a time: the constructor writes the globals, each noise method
     * first appends the hash it needs and then a noise function, and an fbm method added
     * afterwards calls that noise. The fbm methods call noise with one argument, so they need a
     * generator that defines noise(vec2) or noise(vec3); the sw and shakeW generators take extra
     * arguments instead.
     */
    public static class Perlin
    {
        /**
         * Separate from the outer class's builder; nothing here writes precision statements,
         * uniforms or main.
         */
        StringBuilder shader = new StringBuilder();
        /**
         * Writes the globals first, so any piece appended later can read seed, octaves and
         * persistence.
         */
        public Perlin()
        {
            shader.append("int seed=500;\n");
            shader.append("const int octaves=5;\n");
            // Persistence is 0.5 here rather than 0.2, so fbmr2D's five weights are 0.5 to
            // 0.03125, summing to 0.96875.
            shader.append("float persistence=0.5;\n");
            shader.append("int scale=500;\n");
            shader.append("float angle=250.0;\n");
            shader.append("float speed=0.08;\n");
        }

        /**
         * Value hash returning one float in [0,1), with max again keeping the divisor nonzero.
         */
        public void hash12(){
            shader.append("float hash(vec2 p){\n"+
                    "vec3 p3= fract(vec3(p.xyx) * vec3(0.1031, 0.1030, 0.0973));\n"+
                    "p3 += dot(p3, p3.yzx + 19.19);\n"+
                    "return fract(float(seed)/max((p3.x + p3.y)*p3.z,0.0001));\n"+
                    "}\n");
        }

        public void hash13(){
            shader.append("float hash(vec3 p3){\n"+
                    "p3= fract(p3 *vec3(0.1031, 0.1030, 0.0973));\n"+
                    "p3 += dot(p3, p3.yzx + 19.19);\n"+
                    "return fract(float(seed)/max((p3.x + p3.y) * p3.z,0.0001));\n"+
                    "}\n");
        }

        /**
         * Gradient hash giving two components in [-1,1); perlinNoise2D, simplexNoise2D and the
         * wNoise and swNoise 2D generators all append it, so only one of them can be used per
         * builder or hash(vec2) is defined twice.
         */
        public void hash22(){
            shader.append("vec2 hash(vec2 p){\n"+
                    "p=vec2(dot(p,vec2(127.1,311.7)),dot(p,vec2(269.5,183.3)));\n"+
                    "return -1.0+2.0*fract(sin(p)*(float(seed)/43758.5453123));\n"+
                    "}\n");
        }

        /**
         * 3D form of hash22 with three dot products, shared by the 3D Perlin, simplex, Worley and
         * swNoise generators, with the same one-per-builder rule.
         */
        public void hash33(){
            shader.append("vec3 hash(vec3 p){\n"+
                    "p=vec3( dot(p,vec3(127.1,311.7, 74.7)),\n"+
                    "dot(p,vec3(269.5,183.3,246.1)),\n"+
                    "dot(p,vec3(113.5,271.9,124.6)));\n"+
                    "return -1.0+2.0*fract(sin(p)*(float(seed)/43758.5453123));\n"+
                    "}\n");
        }

        /**
         * Returns three components in [0,1): shakeWNoise2D uses xy as a point's jitter and z as
         * the value that point carries.
         */
        public void hash32(){
            shader.append("vec3 hash(vec2 p){\n"+
                    "vec3 p3 = fract(vec3(p.xyx) * vec3(443.897, 441.423, 437.195));\n"+
                    "p3 += dot(p3, p3.yxz+19.19);\n"+
                    "return fract(float(seed)/max((p3.xxy+p3.yzz)*p3.zyx,0.0001));\n"+
                    "}\n");
        }

        /**
         * Four components in [0,1): shakeWNoise3D uses xyz as jitter and w as the value carried.
         */
        public void hash43(){
            shader.append("vec4 hash(vec3 p){\n"+
                    " vec4 p4 = fract(vec4(p.xyzx)*vec4(443.897, 441.423, 437.195, 444.129));\n"+
                    "p4 += dot(p4, p4.wzxy+19.19);\n"+
                    "return fract(float(seed)/max((p4.xxyz+p4.yzzw)*p4.zywx,0.0001));\n"+
                    "}\n");
        }

        /**
         * hash22 must be appended before the noise text, because GLSL needs a function declared
         * before it is called.
         */
        public void perlinNoise2D(){
            hash22();
            shader.append(
                    "float noise( in vec2 p ){\n" +
                            "vec2 i = floor( p );\n" +
                            "vec2 f = fract( p );\n" +
                            "vec2 u = f*f*(3.0-2.0*f);\n" +
                            "return mix( mix( dot( hash( i + vec2(0.0,0.0) ), f - vec2(0.0,0.0) ),\n" +
                            "dot( hash( i + vec2(1.0,0.0) ), f - vec2(1.0,0.0) ), u.x),\n" +
                            "mix( dot( hash( i + vec2(0.0,1.0) ), f - vec2(0.0,1.0) ), \n" +
                            "dot( hash( i + vec2(1.0,1.0) ), f - vec2(1.0,1.0) ), u.x), u.y);\n}\n" );
        }

        /**
         * Same gradient scheme as perlinNoise2D over the eight corners of a unit cube, using
         * hash33 gradients.
         */
        public void perlinNoise3D(){
            hash33();
            shader.append(
                    "float noise( in vec3 p ){\n" +
                            "vec3 i = floor( p );\n" +
                            "vec3 f = fract( p );\n" +
                            "vec3 u = f*f*(3.0-2.0*f);\n" +
                            "return mix( mix( mix( dot( hash( i + vec3(0.0,0.0,0.0) ), f - vec3(0.0,0.0,0.0) ), \n" +
                            "dot( hash( i + vec3(1.0,0.0,0.0) ), f - vec3(1.0,0.0,0.0) ), u.x),\n" +
                            "mix( dot( hash( i + vec3(0.0,1.0,0.0) ), f - vec3(0.0,1.0,0.0) ), \n" +
                            "dot( hash( i + vec3(1.0,1.0,0.0) ), f - vec3(1.0,1.0,0.0) ), u.x), u.y),\n" +
                            "mix( mix( dot( hash( i + vec3(0.0,0.0,1.0) ), f - vec3(0.0,0.0,1.0) ), \n" +
                            "dot( hash( i + vec3(1.0,0.0,1.0) ), f - vec3(1.0,0.0,1.0) ), u.x),\n" +
                            "mix( dot( hash( i + vec3(0.0,1.0,1.0) ), f - vec3(0.0,1.0,1.0) ), \n" +
                            "dot( hash( i + vec3(1.0,1.0,1.0) ), f - vec3(1.0,1.0,1.0) ), u.x), u.y), u.z );\n}\n"
            );
        }

        /**
         * Simplex noise on a triangular grid: the skewed floor finds the cell, and three corners
         * are summed instead of four being blended.
         */
        public void simplexNoise2D(){
            hash22();
            shader.append("float noise(vec2 p){\n"+
                    "const float K1 = 0.366025404;\n"+
                    "const float K2 = 0.211324865; // (3-sqrt(3))/6;\n"+
                    "vec2 i = floor(p + (p.x + p.y) * K1);\n"+
                    "vec2 a = p - (i - (i.x + i.y) * K2);\n"+
                    "vec2 o = (a.x < a.y) ? vec2(0.0, 1.0) : vec2(1.0, 0.0);\n"+
                    "vec2 b = a - o + K2;\n"+
                    "vec2 c = a - 1.0 + 2.0 * K2;\n"+
                    "vec3 h = max(0.5 - vec3(dot(a, a), dot(b, b), dot(c, c)), 0.0);\n"+
                    "vec3 n = h * h * h * h * vec3(dot(a, hash(i)), dot(b, hash(i + o)), dot(c, hash(i + 1.0)));\n"+
                    "return dot(vec3(70.0, 70.0, 70.0), n);\n"+
                    "}\n");
        }

        /**
         * The 3D version chooses two middle corners from the component order of d0 and uses a
         * falloff radius² of 0.6 instead of 0.5.
         */
        public void simplexNoise3D(){
            hash33();
            shader.append("float noise(vec3 p){\n"+
                    "const float K1 = 0.333333333;\n"+
                    "const float K2 = 0.166666667;\n"+
                    "vec3 i = floor(p + (p.x + p.y + p.z) * K1);\n"+
                    "vec3 d0 = p - (i - (i.x + i.y + i.z) * K2);\n"+
                    "vec3 e = step(vec3(0.0,0.0,0.0), d0 - d0.yzx);\n"+
                    "vec3 i1 = e * (1.0 - e.zxy);\n"+
                    "vec3 i2 = 1.0 - e.zxy * (1.0 - e);\n"+
                    "vec3 d1 = d0 - (i1 - 1.0 * K2);\n"+
                    "vec3 d2 = d0 - (i2 - 2.0 * K2);\n"+
                    "vec3 d3 = d0 - (1.0 - 3.0 * K2);\n"+
                    "vec4 h = max(0.6 - vec4(dot(d0, d0), dot(d1, d1), dot(d2, d2), dot(d3, d3)), 0.0);\n"+
                    "vec4 n = h * h * h * h * vec4(dot(d0, hash(i)), dot(d1, hash(i + i1)), dot(d2, hash(i + i2)), dot(d3, hash(i + 1.0)));\n"+
                    "return dot(vec4(31.316,31.316,31.316,31.316), n);\n"+
                    "}\n");
        }

        /**
         * Value noise: blends the four scalar corner hashes directly, so the output is in [0,1)
         * and does not pass through 0 at lattice points.
         */
        public void valueNoise2D(){
            hash12();
            shader.append(
                    "float noise(vec2 p ){\n" +
                            "vec2 i = floor( p );\n" +
                            "vec2 f = fract( p );\n" +
                            "vec2 u = f*f*(3.0-2.0*f);\n" +
                            "return mix(mix(hash(i + vec2(0.0, 0.0)), hash(i + vec2(1.0, 0.0)), u.x),\n" +
                            "mix(hash(i + vec2(0.0, 1.0)), hash(i + vec2(1.0, 1.0)), u.x),u.y);\n}\n" );
        }

        /**
         * Value noise over the eight cube corners, using hash13 and the same smoothstep weights.
         */
        public void valueNoise3D()
        {
            hash13();
            shader.append(
                    "float noise(vec3 p ){\n" +
                            "vec3 i = floor( p );\n" +
                            "vec3 f = fract( p );\n" +
                            "vec3 u = f*f*(3.0-2.0*f);\n" +
                            "return mix(mix(mix( hash(i+vec3(0.0,0.0,0.0)), hash(i+vec3(1.0,0.0,0.0)),u.x),\n" +
                            "mix( hash(i+vec3(0.0,1.0,0.0)), hash(i+vec3(1.0,1.0,0.0)), u.x), u.y),\n" +
                            "mix( mix( hash(i+vec3(0.0,0.0,1.0)), hash(i+vec3(1.0,0.0,1.0)), u.x),\n" +
                            "mix(hash(i+vec3(0.0,1.0,1.0)), hash(i+vec3(1.0,1.0,1.0)),u.x), u.y), u.z );\n}\n" );
        }

        /**
         * Cellular distance noise: searches the 3x3 neighbouring cells for the nearest jittered
         * feature point and returns the distance to it.
         */
        public void wNoise2D(){
            hash22();
            shader.append( "float noise(vec2 x ){\n"+
                    "vec2 p = floor( x );\n"+
                    "vec2  f = fract( x );\n"+
                    "float res = 8.0;\n"+
                    "for( int j=-1; j<=1; j++ )\n"+
                    "for( int i=-1; i<=1; i++ ){\n"+
                    "vec2 b = vec2( i, j );\n"+
                    "vec2 r = vec2( b ) - f + hash( p + b )*0.33;\n"+
                    "float d = dot( r, r );\n"+
                    "res = min( res, d );\n"+"}\n"+
                    "return sqrt( res );\n"+"}\n");
        }

        /**
         * Searches 27 cells; the centre cell gives at most 3*(1.33)² ≈ 5.3, which stays below the
         * starting value of 8.0.
         */
        public void wNoise3D(){
            hash33();
            shader.append("float noise(vec3 x ){\n"+
                    "vec3 p = floor( x );\n"+
                    "vec3  f = fract( x );\n"+
                    "float res = 8.0;\n"+
                    "for( int j=-1; j<=1; j++ )\n"+
                    "for( int i=-1; i<=1; i++ )\n"+
                    "for( int k=-1; k<=1; k++ ){\n"+
                    "vec3 b = vec3( k,i, j );\n"+
                    "vec3  r = vec3( b ) - f + hash( p + b )*0.33;\n"+
                    "float d = dot( r, r );\n"+
                    "res = min( res, d );\n"+"}\n"+
                    "return sqrt( res );\n"+"}\n");
        }

        /**
         * Blends all nine distances as the sum of 1/d^smooth instead of a hard minimum; a larger
         * smooth lets the nearest point dominate.
         */
        public void swNoise2D(){
            hash22();
            shader.append("float noise(vec2 x,float smooth){\n"+
                    "vec2 p = floor( x );\n"+
                    "vec2  f = fract( x );\n"+
                    "float res = 0.0;\n"+
                    "for( int j=-1; j<=1; j++ )\n"+
                    "for( int i=-1; i<=1; i++ ){\n"+
                    "vec2 b = vec2( i, j );\n"+
                    "vec2  r = vec2( b ) - f + hash( p + b )*0.33;\n"+
                    "float d = dot( r, r );\n"+
                    "res += 1.0/pow( d, smooth );\n"+"}\n"+
                    "return pow( 1.0/res, 1.0/16.0 );\n"+"}\n");
        }

        /**
         * 3D form of swNoise2D over 27 neighbouring cells.
         */
        public void swNoise3D(){
            hash33();
            shader.append("float noise(vec3 x,float smooth){\n"+
                    "vec3 p = floor( x );\n"+
                    "vec3  f = fract( x );\n"+
                    "float res = 0.0;\n"+
                    "for( int j=-1; j<=1; j++ )\n"+
                    "for( int i=-1; i<=1; i++ )\n"+
                    "for( int k=-1; k<=1; k++ ){\n"+
                    "vec3 b = vec3(k, i, j );\n"+
                    "vec3  r = vec3( b ) - f + hash( p + b )*0.33;\n"+
                    "float d = dot( r, r );\n"+
                    "res += 1.0/pow( d, smooth);\n"+"}\n"+
                    "return pow( 1.0/res, 1.0/16.0 );\n"+"}\n");
        }

        /**
         * Log-sum-exp smooth minimum of the nine distances: -(1/smooth)*log(Σ exp(-smooth*d))
         * approaches the true minimum as smooth grows, and smooth must be nonzero.
         */
        public void swNoise2D2(){
            hash22();
            shader.append("float noise(vec2 x,float smooth){\n"+
                    "vec2 p = floor(x);\n"+
                    "vec2 f = fract(x);\n"+
                    "float res = 0.0;\n"+
                    "for(int j = -1; j <= 1; j ++)\n"+
                    "for(int i = -1; i <= 1; i ++){\n"+
                    "vec2 b = vec2(i,j);\n"+
                    "vec2 r = vec2(b) -  f + hash(p + b)*0.33;\n"+
                    "float d = length(r);\n"+
                    "res += exp(-smooth* d);\n"+"}\n"+
                    "return  -(1.0 / smooth)* log(res);\n"+"}\n");
        }

        /**
         * 3D form of swNoise2D2 over 27 neighbouring cells, with the same nonzero requirement on
         * smooth.
         */
        public void swNoise3D2(){
            hash33();
            shader.append("float noise(vec3 x,float smooth){\n"+
                    "vec3 p = floor(x);\n"+
                    "vec3 f = fract(x);\n"+
                    "float res = 0.0;\n"+
                    "for(int j = -1; j <= 1; j ++)\n"+
                    "for(int i = -1; i <= 1; i ++)\n"+
                    "for( int k=-1; k<=1; k++ ){\n"+
                    "vec3 b = vec3(k,i,j);\n"+
                    "vec3 r = vec3(b) -  f + hash(p + b)*0.33;\n"+
                    "float d = length(r);\n"+
                    "res += exp(-smooth* d);\n"+"}\n"+
                    "return  -(1.0 / smooth)* log(res);\n"+"}\n");
        }
        /**
         * Searches a 5x5 neighbourhood; u scales the jitter of each point, and v sets how sharp
         * the blend between point values is.
         */
        public void shakeWNoise2D()
        {
            hash32();
            shader.append("float noise(vec2 x, float u, float v ){\n"+
                    "vec2 p = floor(x);\n"+
                    "vec2 f = fract(x);\n"+
                    "float k = 1.0 + 63.0*pow(1.0-v,4.0);\n"+
                    "float va = 0.0;\n"+
                    "float wt = 0.0;\n"+
                    "for( int j=-2; j<=2; j++ )\n"+
                    "for( int i=-2; i<=2; i++ ){\n"+
                    "vec2  g = vec2( float(i), float(j) );\n"+
                    "vec3  o = hash( p + g )*vec3(u,u,1.0);\n"+
                    "vec2  r = g - f + o.xy;\n"+
                    "float d = dot(r,r);\n"+
                    "float w = pow( 1.0-smoothstep(0.0,1.414,sqrt(d)), k );\n"+
                    "va += w*o.z;\n"+
                    "wt += w;\n"+
                    "}\n"+
                    "return va/wt;\n"+
                    "}\n");
        }

        /**
         * Searches a 7x7x7 block, so each call makes 343 hash calls.
         */
        public void shakeWNoise3D(){
            hash43();
            shader.append(
                    "float noise(vec3 x, float u, float v ){\n"+
                            "vec3 p = floor(x);\n"+
                            "vec3 f = fract(x);\n"+
                            "float k = 1.0 + 63.0*pow(1.0-v,4.0);\n"+
                            "float va = 0.0;\n"+
                            "float wt = 0.0;\n"+
                            "for( int j=-3; j<=3; j++ )\n"+
                            "for( int i=-3; i<=3; i++ )\n"+
                            "for( int kk=-3; kk<=3; kk++ ){\n"+
                            "vec3  g = vec3(float(kk),float(i),float(j) );\n"+
                            "vec4  o = hash( p + g )*vec4(u,u,u,1.0);\n"+
                            "vec3  r = g - f + o.xyz;\n"+
                            "float d = dot(r,r);\n"+
                            "float w = pow( 1.0-smoothstep(0.0,1.414,sqrt(d)), k );\n"+
                            "va += w*o.w;\n"+
                            "wt += w;\n"+
                            "}\n"+
                            "return va/wt;\n"+
                            "}\n");
        }

        /**
         * Octave weights 0.5 to 0.03125 add up to 0.96875, so dividing by it makes the weights sum
         * to 1; frequencies like 2.03 and 4.01 are not exact powers of two.
         */
        public void fbm2D(){
            shader.append("float fbm(vec2 p){\n"+
                    "float f=0.0;\n"+
                    "f+=0.50000*noise(p*1.0);\n"+
                    "f+=0.25000*noise(p*2.03);\n"+
                    "f+=0.12500*noise(p*4.01);\n"+
                    "f+=0.06250*noise(p*8.05);\n"+
                    "f+=0.03125*noise(p*16.02);\n"+
                    "return f/0.96875;\n"+
                    "}\n");
        }

        /**
         * Rotates p each octave by mat2(0.6,-0.8,0.8,0.6), whose rows have length 1 and
         * determinant 1, so it is a pure rotation; the scale factor grows 2.00, 2.01, 2.02 and so
         * on.
         */
        public void fbmr2D()
        {
            shader.append(
                    "float fbm(vec2 p){\n"+
                            "float f=0.0;\n"+
                            "float s=persistence;\n"+
                            "float s2 = 2.00;\n"+
                            "float sum = 0.0;\n"+
                            "for(int i = 0;i<octaves;i++){\n"+
                            "f += s*noise( p ); \n"+
                            "p = (p*mat2(0.60,-0.80,0.80,0.60))*s2;\n"+
                            "sum+=s;\n"+
                            "s*= 0.5;s2+=0.01;\n"+
                            "}\n"+
                            "return f/sum;\n"+
                            "}\n");
        }

        /**
         * Shifts p by t before each octave and grows t by 1.5 each time, so later octaves move
         * faster; the loop is fixed at five rather than reading octaves.
         */
        public void timeFbm2D(){
            shader.append("float fbm(vec2 p,float t){\n"+
                    "float f=0.0;\n"+
                    "float s=persistence;\n"+
                    "for(int i=0;i<5;i++){\n"+
                    "p+=t;\n"+
                    "t*=1.5;\n"+
                    "f+=s*noise(p);\n"+
                    "p*=2.0;\n"+
                    "s*=0.5;\n"+
                    "}\n"+
                    "return f;\n"+
                    "}\n");
        }

        /**
         * Scales p by 7 first and sums the absolute value of each octave; weights 1 to 0.0625
         * total 1.9375, and the result is not normalized.
         */
        public void absFbm2D(){
            shader.append("float fbm(vec2 p){\n"+
                    "float f = 0.0;\n"+
                    "p = p * 7.0;\n"+
                    "f += 1.0000 * abs(noise(p)); p = 2.0 * p;\n"+
                    "f += 0.5000 * abs(noise(p)); p = 2.0 * p;\n"+
                    "f += 0.2500 * abs(noise(p)); p = 2.0 * p;\n"+
                    "f += 0.1250 * abs(noise(p)); p = 2.0 * p;\n"+
                    "f += 0.0625 * abs(noise(p)); p = 2.0 * p;\n"+
                    "return f;\n"+
                    "}\n");
        }

        /**
         * Uses exact powers of two for the frequencies and the same 0.96875 normalization as
         * fbm2D.
         */
        public void fbm3D(){
            shader.append("float fbm(vec3 p){\n"+
                    "float n = 0.0;\n"+
                    "n += 0.50000*noise( p*1.0 );\n"+
                    "n += 0.25000*noise( p*2.0 );\n"+
                    "n += 0.12500*noise( p*4.0 );\n"+
                    "n += 0.06250*noise( p*8.0 );\n"+
                    "n += 0.03125*noise( p*16.0 );\n"+
                    "return n/0.96875;\n"+
                    "}\n");
        }

        /**
         * Declares fbm(vec3,float), the same signature as timeFbm3D, so only one of the two can be
         * appended to a builder.
         */
        public void fbmr3D()
        {
            shader.append(
                    "float fbm( vec3 p,float iterNum){\n"+
                            "float f = 0.0;\n"+
                            "float s = 0.5;\n"+
                            "float s2 = 2.00;\n"+
                            "float sum = 0.0;\n"+
                            "for(int i = 0;float(i)< iterNum;i++){\n"+
                            "f += s*noise( p ); \n"+
                            "p *=s2;\n"+
                            "sum+=s;\n"+
                            "s*= 0.5;s2+=0.01;\n"+
                            "}\n"+
                            "return f/sum;\n"+
                            "}\n");
        }

        /**
         * Same time-shift scheme as timeFbm2D, but it starts at 0.5 instead of persistence.
         */
        public void timeFbm3D(){
            shader.append("float fbm(vec3 p,float t){\n"+
                    "float f=0.0;\n"+
                    "float s=0.5;\n"+
                    "for(int i=0;i<5;i++){\n"+
                    "p+=t;\n"+
                    "t*=1.5;\n"+
                    "f+=s*noise(p);\n"+
                    "p*=2.0;\n"+
                    "s*=0.5;\n"+
                    "}\n"+
                    "return f;\n"+
                    "}\n");
        }

        /**
         * 3D form of absFbm2D, with the same prescale of 7 and an unnormalized total of 1.9375.
         */
        public void absFbm3D(){
            shader.append("float fbm(vec3 p){\n"+
                    "float f = 0.0;\n"+
                    "p = p * 7.0;\n"+
                    "f += 1.0000 * abs(noise(p)); p = 2.0 * p;\n"+
                    "f += 0.5000 * abs(noise(p)); p = 2.0 * p;\n"+
                    "f += 0.2500 * abs(noise(p)); p = 2.0 * p;\n"+
                    "f += 0.1250 * abs(noise(p)); p = 2.0 * p;\n"+
                    "f += 0.0625 * abs(noise(p)); p = 2.0 * p;\n"+
                    "return f;\n"+
                    "}\n");
        }
    }
}
